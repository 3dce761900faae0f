package unnamed;

import android.content.Intent;
import android.view.View;

import com.dalvilix.ui.ViewGroupExclusionEdit;
import com.dalvilix.ui.ViewInfoExchangeMod;

/**
 * Toggle the use of exclusion groups.
 * Asks for confirmation when turned off; opens the exclusion edit window when turned on and no group exists yet.
 */
public class ExclusionEditClickListener implements View.OnClickListener {

	final ViewInfoExchangeMod m_parent;

	/**
	 * Construct the listener.
	 * Used to open the activity associated to editing an exclusion group.
	 * @param parent The parent activity managing this window.
	 */
	public ExclusionEditClickListener(ViewInfoExchangeMod parent) {
		m_parent = parent;
	}

	@Override
	public void onClick(View v) {
		ViewInfoExchangeMod.setExclusionUsed(m_parent, !ViewInfoExchangeMod.isExclusionUsed(m_parent));

		// Turning exclusions off sets sub-mode 0, which makes a later save drop the exclusion
		// groups. Confirming dialog 5 turns exclusions back on instead.
		if(!ViewInfoExchangeMod.isExclusionUsed(m_parent)){
			ViewInfoExchangeMod.setSubMode(m_parent, 0);
			m_parent.showDialog(5);
		} else {
			ViewInfoExchangeMod.getExclusionButton(m_parent).setVisibility(View.VISIBLE);
			// The edit window opens only when no group exists yet; otherwise only the button is
			// shown. Request code 0 keeps its result apart from the group view's.
			if(ViewInfoExchangeMod.getHowMany(m_parent) == 0){
				Intent intent = new Intent(m_parent.getApplicationContext(), ViewGroupExclusionEdit.class);
				intent.putExtra(RequestKey.NOM_GROUPE.getValue(), ViewInfoExchangeMod.getGroupName(m_parent));
				intent.putExtra(RequestKey.MEMBERS.getValue(), ViewInfoExchangeMod.getMembers(m_parent).toString());
				intent.putExtra(RequestKey.HOW_MANY.getValue(), ViewInfoExchangeMod.getHowMany(m_parent));
				m_parent.startActivityForResult(intent, 0);
			}
		}
	}

}
