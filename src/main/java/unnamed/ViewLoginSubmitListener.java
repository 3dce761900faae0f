/*
 * Click handler for a suggestion dialog: it stores the dialog and its text on the login screen,
 * then sends the text as a question suggestion, or shows dialog 0x61 when the text is empty.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dalvilix.ui.ViewLogin;

public class ViewLoginSubmitListener implements View.OnClickListener {
	final ViewLogin login;
	final Dialog dialog;
	final EditText text;
	
	public ViewLoginSubmitListener(final ViewLogin login, final Dialog dialog, final EditText text) {
		this.login = login;
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		// Stored first so that onProgress(93) can cancel this dialog once the text is sent.
		ViewLogin.setSuggestionDialog(this.login, this.dialog);
		ViewLogin.setSuggestionText(this.login, this.text.getText().toString());
		if (!ViewLogin.getSuggestionText(this.login).isEmpty()) {
			ViewLogin.setRetryCount(this.login, 0);
			// Records 93 as the last dialog id, together with a zeroed retry count, before the
			// send.
			ViewLogin.setLastDialogId(this.login, 93);
			this.login.sendQuestionSuggestion(ViewLogin.getSuggestionText(this.login));
		} else this.login.showDialog(0x61);
	}
}
