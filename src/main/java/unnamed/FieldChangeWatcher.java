package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalvilix.ui.ViewProfileEdit;

/**
 * Watches the text fields of ViewProfileEdit: any change turns its save button on.
 */
public class FieldChangeWatcher implements TextWatcher {
	final ViewProfileEdit edit;

	public FieldChangeWatcher(ViewProfileEdit edit) {
		this.edit = edit;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		ViewProfileEdit.enableSave(edit);
	}
}
