package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalvilix.CustomActivity;

/**
 * Marks that text was typed in the dialog, so the Back key asks before leaving it.
 */
public class DialogTextWatcher implements TextWatcher {
	final CustomActivity activity;

	public DialogTextWatcher(final CustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		activity.dialogShowing = true;
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}
}
