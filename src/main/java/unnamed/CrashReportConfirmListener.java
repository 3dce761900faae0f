package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewCrashReport;

/**
 * Confirm button of a ViewCrashReport dialog. It cancels the dialog, resets the retry count to 0,
 * then sends the report.
 */
public class CrashReportConfirmListener implements OnClickListener {

    final ViewCrashReport report;
    final Dialog dialog;

    public CrashReportConfirmListener(ViewCrashReport report, Dialog dialog) {
        this.report = report;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        ViewCrashReport.setRetryCount(report, 0);
        ViewCrashReport.sendReport(report);
    }

}
