/*
 * Dialog button that cancels the dialog, returns to ViewMain and closes the crash report screen.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewCrashReport;
import com.dalvilix.ui.ViewMain;

public class CrashReportDismissHomeListener implements OnClickListener {

    final ViewCrashReport report;
    final Dialog dialog;

    public CrashReportDismissHomeListener(ViewCrashReport report, Dialog dialog) {
        this.report = report;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        Intent returnHome = new Intent(report.getApplicationContext(), ViewMain.class);
        // CLEAR_TOP closes any activities above an existing ViewMain in the task instead of
        // stacking a new one over them.
        returnHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        report.startActivity(returnHome);
        report.finish();
    }

}
