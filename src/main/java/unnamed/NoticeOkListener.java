/*
 * Click listener bound to one Dialog. A click cancels it, which also fires any cancel listener set
 * on that dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.CustomActivity;

/**
 * OK of the notice dialog: closes it.
 */
public class NoticeOkListener implements View.OnClickListener {
	final CustomActivity activity;
	final Dialog dialog;

	public NoticeOkListener(final CustomActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		this.dialog.cancel();
	}
}
