package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalvilix.ui.ViewCrashReport;

/**
 * Send button of ViewCrashReport. It only asks the activity to show dialog 1.
 */
public class CrashReportSendListener implements OnClickListener {
    final ViewCrashReport report;

    public CrashReportSendListener(ViewCrashReport report) {
        this.report = report;
    }

    @Override
    public void onClick(View view) {
        report.showDialog(1);
    }

}
