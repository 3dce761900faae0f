/*
 * Stores the dialog and the typed text on the main activity first, then reads the text back from
 * there to choose between sending and the empty-text dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dalvilix.ui.ViewMain;

/**
 * OK of the question or suggestion dialog. Non-empty text is sent; empty text shows dialog 97
 * instead.
 */
public class ViewMainQuestionSubmitListener implements View.OnClickListener {
	
	final ViewMain main;
	final Dialog dialog;
	final EditText text;
	
	public ViewMainQuestionSubmitListener(ViewMain main, Dialog dialog, EditText text) {
		this.main = main;
		this.dialog = dialog;
		this.text = text;
	}
	
	@Override
	public void onClick(View view) {
		ViewMain.setDialog(this.main, this.dialog);
		ViewMain.setSuggestionText(this.main, this.text.getText().toString());
		// Only an empty string fails; text made of spaces is still sent, since it is not trimmed.
		if (!ViewMain.getSuggestionText(this.main).isEmpty()) {
			// Before sending, the retry count is reset to 0 and 93 is recorded as the last dialog
			// id.
			ViewMain.setRetryCount(this.main, 0);
			ViewMain.setLastDialogId(this.main, 93);
			this.main.sendQuestionSuggestion(ViewMain.getSuggestionText(this.main));
		} else {
			this.main.showDialog(97);
		}
	}
}
