/*
 * Opens the gift detail activity for a tapped gift row. It first saves the list's first visible
 * position and its first child's top offset on the member activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvilix.ui.ViewGiftDetail;
import com.dalvilix.ui.ViewMember;

public class MemberGiftItemClickListener implements AdapterView.OnItemClickListener {

	final ViewMember member;
	
	public MemberGiftItemClickListener (ViewMember member) {
		this.member = member;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		View v = null;
		ViewMember.setFirstVisiblePosition(this.member, ViewMember.getListView(this.member).getFirstVisiblePosition());
		v = ViewMember.getListView(this.member).getChildAt(0);
		// An empty list has no child at 0, so the offset falls back to 0.
		ViewMember.setScrollTop(this.member, (v == null) ? 0 : v.getTop());
		Intent intent = new Intent(this.member.getApplicationContext(), ViewGiftDetail.class);
		intent.putExtra(RequestKey.USER.getValue(), ViewMember.getParticipant(this.member).toString());
		// The id is read from the gift list at the tapped position, so that list must match the
		// row order.
		intent.putExtra(RequestKey.ID_GIFT.getValue(), Integer.toString(((CodeLabel) ViewMember.getGiftList(this.member).get(position)).getId()));
		intent.putExtra(RequestKey.MODIFY.getValue(), ViewMember.isEditMode(this.member));
		this.member.startActivityForResult(intent, 2);
	}
}
