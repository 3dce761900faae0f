package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalvilix.ui.ViewInfoExchangeMod;

/**
 * Any text change in an input of the edit screen turns its save button on.
 */
public class InputChangeWatcher implements TextWatcher {

	final ViewInfoExchangeMod m_parent;

	public InputChangeWatcher(ViewInfoExchangeMod parent) {
		this.m_parent = parent;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		ViewInfoExchangeMod.enableSubmit(m_parent);
	}
}
