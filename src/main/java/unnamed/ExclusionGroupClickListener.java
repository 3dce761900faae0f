/*
 * Opens the exclusion group screen for a result, passing the group name, the member and exclusion
 * group lists as strings, and the parent's count.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dalvilix.ui.ViewGroupExclusion;
import com.dalvilix.ui.ViewInfoExchangeMod;

/**
 * Open the group exclusion view.
 */
public class ExclusionGroupClickListener implements View.OnClickListener {

	final ViewInfoExchangeMod m_parent;

	public ExclusionGroupClickListener(ViewInfoExchangeMod parent) {
		m_parent = parent;
	}

	@Override
		public void onClick(View v) {
			Intent intent = new Intent(m_parent.getApplicationContext(), ViewGroupExclusion.class);
	       	intent.putExtra(RequestKey.NOM_GROUPE.getValue(), ViewInfoExchangeMod.getGroupName(m_parent));
	       	intent.putExtra(RequestKey.MEMBERS.getValue(), ViewInfoExchangeMod.getMembers(m_parent).toString());
	    	intent.putExtra(RequestKey.EXCLUSION_GROUPS.getValue(), ViewInfoExchangeMod.getExclusionGroups(m_parent).toString());
	       	intent.putExtra(RequestKey.HOW_MANY.getValue(), ViewInfoExchangeMod.getHowMany(m_parent));
	       	// Request code 1 lets the parent tell this result apart from the exclusion edit
	       	// screen, which is started with code 0.
	       	m_parent.startActivityForResult(intent, 1);
	}
}
