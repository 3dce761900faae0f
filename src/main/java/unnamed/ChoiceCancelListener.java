package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.CustomActivity;

/**
 * "Cancel" of the error-report question: sends nothing and shows the error itself.
 */
public class ChoiceCancelListener implements View.OnClickListener {
	final CustomActivity activity;
	final Dialog dialog;

	public ChoiceCancelListener(final CustomActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		this.dialog.cancel();
		this.activity.showDialog(92);
	}
}
