package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalvilix.ui.ViewGroupManager;

/**
 * Any text change in the manager form turns the form into its edited state (Save on).
 */
public class ManagerTextWatcher implements TextWatcher {
    final ViewGroupManager manager;

    public ManagerTextWatcher(ViewGroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ViewGroupManager.enableForm(manager);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
