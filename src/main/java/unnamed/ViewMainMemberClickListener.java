/*
 * Item-click handler for the member list. It saves the list's first visible position and that
 * row's top offset, then opens ViewMember for result code 2. The extras carry the clicked
 * participant's active flag and id, the group label, the group count, the members, the admin, draw
 * and invitation flags, whether the row is the user's own, and whether the gift may be shown.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvilix.ui.ViewMain;
import com.dalvilix.ui.ViewMember;

public class ViewMainMemberClickListener implements AdapterView.OnItemClickListener {
	final ViewMain main;
	
	public ViewMainMemberClickListener(final ViewMain main) {
		this.main = main;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Remember the scroll state so the list can be restored on return
		ViewMain.setMemberPosition(this.main, ViewMain.getListView(this.main).getFirstVisiblePosition());
		final View item = ViewMain.getListView(this.main).getChildAt(0);
		// With no child views, getChildAt(0) is null and the top offset falls back to 0.
		ViewMain.setMemberTop(this.main, item == null ? 0 : item.getTop());

		final String participantId = Integer.toString(ViewMain.getParticipants(this.main).get(position).getId());
		// The participant id is compared as a string, so the user id must be the decimal form of
		// the same integer; for example, id 42 matches only "42".
		final boolean ownRow = ViewMain.getUserId(this.main).equals(participantId);
		// The gift is shown when the wish lists are not hidden, the row is the user, or the row is the
		// receiver.
		final boolean displayGift = !ViewMain.isWishListHidden(this.main) | ownRow | ViewMain.getReceiverId(this.main).equals(participantId);
		final Intent details = new Intent(this.main.getApplicationContext(), ViewMember.class);
		details.putExtra(RequestKey.ACTIF.getValue(), ViewMain.getParticipants(this.main).get(position).getActive());
		details.putExtra(RequestKey.GROUP.getValue(), ViewMain.getGroupView(this.main).getText());
		details.putExtra(RequestKey.NBR_GROUP.getValue(), ViewMain.getGroupCount(this.main));
		details.putExtra(RequestKey.MEMBERS.getValue(), ViewMain.getMembers(this.main).toString());
		details.putExtra(RequestKey.MODIFY.getValue(), ownRow);
		details.putExtra(RequestKey.IS_ADMIN.getValue(), ViewMain.isAdmin(this.main));
		details.putExtra(RequestKey.PIGE_OK.getValue(), ViewMain.isDrawDone(this.main));
		details.putExtra(RequestKey.INVITATION_ENVOYE.getValue(), ViewMain.hasInvitation(this.main));
		details.putExtra(RequestKey.ID_PARTICIPANT.getValue(), Integer.toString(ViewMain.getParticipants(this.main).get(position).getId()));
		details.putExtra(RequestKey.DISPLAY_GIFT.getValue(), displayGift);
		this.main.startActivityForResult(details, 2);
	}
}
