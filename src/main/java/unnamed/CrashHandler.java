/*
 * Acts as a thread's uncaught-exception handler. It starts the crash report screen with an error
 * report in the intent, then kills the process and exits.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dalvilix.ui.ViewCrashReport;
import com.dalvilix.utils.Utils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Activity activity;

	public CrashHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		Intent intent = new Intent(activity, ViewCrashReport.class);
		intent.putExtra(RequestKey.CRASH_REPORT.getValue(), Utils.buildErrorReport('U', true, false, exception));
		activity.startActivity(intent);
		
		// The report travels only in the intent, because the process ends right after the activity
		// is requested.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
}
