/*
 * Re-checks the send button of ViewLostPassword after each edit to the field it watches.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalvilix.ui.ViewLostPassword;

/**
 * Typing in the first name or e-mail field turns the send button on.
 */
public class EmailTextWatcher implements TextWatcher {
	final ViewLostPassword screen;

	public EmailTextWatcher(final ViewLostPassword screen) {
		this.screen = screen;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public void afterTextChanged(final Editable s) {
		// Called after every change, including deletions and pastes; the other two callbacks do
		// nothing.
		ViewLostPassword.enableSend(this.screen);
	}
}
