package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dalvilix.ui.ViewMain;

/**
 * Click handler for the name dialog. Non-empty text starts a search; empty text shows dialog 97
 * instead.
 */
public class ViewMainNameDialogListener implements View.OnClickListener {
	
	final ViewMain main;
	final Dialog dialog;
	final EditText text;
	
	public ViewMainNameDialogListener(ViewMain main, Dialog dialog, EditText text) {
		this.main = main;
		this.dialog = dialog;
		this.text = text;
	}
	
	@Override
	public void onClick(View view) {
		// The dialog and text are stored on the activity before the check, so both branches can
		// read them.
		ViewMain.setDialog(this.main, this.dialog);
		ViewMain.setSearchText(this.main, this.text.getText().toString());
		if (!ViewMain.getSearchText(this.main).isEmpty()) {
			ViewMain.setFilter(this.main, 0);
			ViewMain.setRequestCode(this.main, 93);
			this.main.performSearch(ViewMain.getSearchText(this.main));
		} else {
			this.main.showDialog(97);
		}
	}
}
