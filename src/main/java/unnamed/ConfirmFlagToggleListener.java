package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewInfoExchangeMod;

/**
 * Toggle the spouse avoidance preference.
 * Reverts it and shows a warning when it cannot be enabled.
 */
public class ConfirmFlagToggleListener implements View.OnClickListener {

	final ViewInfoExchangeMod m_parent;

	/**
	 * Construct the listener.
	 * Used to toggle whether to avoid assigning spouses to each other.
	 * @param parent The parent activity managing this window.
	 */
	public ConfirmFlagToggleListener(ViewInfoExchangeMod parent) {
		m_parent = parent;
	}

	@Override
	public void onClick(View arg0) {
		ViewInfoExchangeMod.setAvoidSpouse(m_parent, !ViewInfoExchangeMod.isAvoidSpouse(m_parent));
		// Enabling is refused when isHasNonDrawn is false. Dialog 8 is shown, and both the flag
		// and the checkbox go back to off. Turning the flag off never conflicts.
		boolean conflictState = (ViewInfoExchangeMod.isAvoidSpouse(m_parent) & !ViewInfoExchangeMod.isHasNonDrawn(m_parent));
		if(conflictState){
			m_parent.showDialog(8);
			ViewInfoExchangeMod.setAvoidSpouse(m_parent, false);
			ViewInfoExchangeMod.getAvoidSpouseCheck(m_parent).setChecked(ViewInfoExchangeMod.isAvoidSpouse(m_parent));
		}
    }

}
