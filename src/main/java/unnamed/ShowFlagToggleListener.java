package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewInfoExchangeMod;

/**
 * Toggle the mutual avoidance preference.
 */
public class ShowFlagToggleListener implements View.OnClickListener {

	final ViewInfoExchangeMod m_parent;

	/**
	 * Construct the listener.
	 * Used to enable whether to avoid assigning two members to each other.
	 * @param parent The parent activity managing this window.
	 */
	public ShowFlagToggleListener(ViewInfoExchangeMod parent) {
		m_parent = parent;
	}

	@Override
	public void onClick(View arg0) {
		// This only flips the flag. Unlike the spouse toggle, it has no conflict check and never
		// resets the checkbox.
		ViewInfoExchangeMod.setAvoidMutual(m_parent, !ViewInfoExchangeMod.isAvoidMutual(m_parent));
    }

}
