package unnamed;

import android.view.View;

import com.dalvilix.CustomActivity;

/**
 * "Retry" of the error-report question: closes it and runs the failed step again.
 */
public class ChoiceRetryListener implements View.OnClickListener {
	final CustomActivity activity;

	public ChoiceRetryListener(final CustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		this.activity.dismissDialog(91);
		this.activity.retryCount = 0;
		this.activity.onProgress(this.activity.lastDialogId);
	}
}
