/*
 * Watches the gift edit fields. After any text change it marks the screen modified and makes the
 * save button enabled, focusable and styled as active.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalvilix.R;
import com.dalvilix.ui.ViewGiftEdit;

public class GiftEditTextWatcher implements TextWatcher {
    final ViewGiftEdit edit;

    public GiftEditTextWatcher(ViewGiftEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GiftEditCloseListener reads this flag to decide whether to ask before closing.
        ViewGiftEdit.setModified(edit, true);
        ViewGiftEdit.getSaveButton(edit).setFocusable(true);
        ViewGiftEdit.getSaveButton(edit).setEnabled(true);
        ViewGiftEdit.getSaveButton(edit).setTextAppearance(edit.getApplicationContext(), R.style.ButtonActiveText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
