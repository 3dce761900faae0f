package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.CustomActivity;

/**
 * "Send" of the error-report question: sends the report of the last error.
 */
public class ChoiceOkListener implements View.OnClickListener {
	final CustomActivity activity;
	final Dialog dialog;

	public ChoiceOkListener(final CustomActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		this.dialog.cancel();
		CustomActivity.reportCrash(this.activity, this.activity.errorReport);
	}
}
