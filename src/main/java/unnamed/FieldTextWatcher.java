/*
 * Text watcher that acts in onTextChanged, so ViewProfileAdd.enableSubmit runs on each change to a
 * field it watches. The before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalvilix.ui.ViewProfileAdd;

/**
 * Watches the fields of the add-participant form: any change enables its submit button.
 */
public class FieldTextWatcher implements TextWatcher {
	final ViewProfileAdd add;

	public FieldTextWatcher(final ViewProfileAdd add) {
		this.add = add;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// This runs for deletions as well, including one that leaves the field empty.
		ViewProfileAdd.enableSubmit(this.add);
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}
}
