/*
 * Dialog button that only cancels its dialog; the crash report screen stays open and no report is
 * sent or retried.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewCrashReport;

public class CrashReportDismissListener implements OnClickListener {

    final ViewCrashReport report;
    final Dialog dialog;

    public CrashReportDismissListener(ViewCrashReport report, Dialog dialog) {
        this.report = report;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
