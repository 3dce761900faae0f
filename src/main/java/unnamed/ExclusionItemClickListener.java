/*
 * Opens the exclusion edit screen for a tapped row. It first saves the list's scroll state and the
 * tapped index on the exclusion screen. The group name, members, how-many count and the row's
 * exclusion group are passed as extras, and the result comes back under request code 1.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvilix.ui.ViewGroupExclusion;
import com.dalvilix.ui.ViewGroupExclusionEdit;

public class ExclusionItemClickListener implements AdapterView.OnItemClickListener {

	final ViewGroupExclusion exclusion;
	
	public ExclusionItemClickListener(ViewGroupExclusion exclusion) {
		this.exclusion = exclusion;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ViewGroupExclusion.setScrollPosition(exclusion, ViewGroupExclusion.getList(exclusion).getFirstVisiblePosition());
		View v = ViewGroupExclusion.getList(exclusion).getChildAt(0);
        // The first visible position and the first child's top offset together let the list return
        // to the same pixel position. For example, a first row scrolled 20 pixels out of view
        // gives a top of -20. An empty list has no child, so top is 0.
        int top = (v == null) ? 0 : v.getTop();
        ViewGroupExclusion.setScrollTop(exclusion, top);
		ViewGroupExclusion.setSelectedIndex(exclusion, position);
		Intent intent = new Intent(exclusion.getApplicationContext(), ViewGroupExclusionEdit.class);
		intent.putExtra(RequestKey.NOM_GROUPE.getValue(), ViewGroupExclusion.getGroupName(exclusion));
		intent.putExtra(RequestKey.MEMBERS.getValue(), ViewGroupExclusion.getMembers(exclusion).toString());
		intent.putExtra(RequestKey.HOW_MANY.getValue(), ViewGroupExclusion.getHowMany(exclusion));
		// position indexes the screen's item list directly, so that list must be in the same order
		// as the adapter's rows.
		intent.putExtra(RequestKey.EXCLUSION_GROUP.getValue(), ViewGroupExclusion.getItems(exclusion).get(position).getExclusionGroup());
		exclusion.startActivityForResult(intent, 1);
	}
}
