package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalvilix.ui.ViewGroupMember;

/**
 * Any text change in the participant form turns the form into its edited state (Save on).
 */
public class MemberTextWatcher implements TextWatcher {
    final ViewGroupMember member;

    public MemberTextWatcher(ViewGroupMember member) {
        this.member = member;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ViewGroupMember.enableForm(member);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
