/*
 * Click handler that hides the invite button, clears the invite runnable, marks a navigation as
 * pending and opens ViewInfoExchange for result code 1. The exchange group id and the admin flag
 * are passed as intent extras, along with the current group, the user and the members, each
 * converted to a string.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dalvilix.ui.ViewInfoExchange;
import com.dalvilix.ui.ViewMain;

public class ViewMainInviteListener implements View.OnClickListener {
	final ViewMain main;
	
	public ViewMainInviteListener(final ViewMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		ViewMain.getInviteButton(this.main).setVisibility(View.GONE);
		ViewMain.setInviteRunnable(this.main, null);
		ViewMain.setPendingNavigation(this.main, true);
		final Intent intent = new Intent(this.main.getApplicationContext(), ViewInfoExchange.class);
		intent.putExtra(RequestKey.ID_GROUPE.getValue(), ViewMain.getExchangeGroup(this.main));
		intent.putExtra(RequestKey.IS_ADMIN.getValue(), ViewMain.isAdmin(this.main));
		intent.putExtra(RequestKey.CURRENT_GROUP.getValue(), ViewMain.getCurrentGroup(this.main).toString());
		intent.putExtra(RequestKey.USER.getValue(), ViewMain.getUser(this.main).toString());
		intent.putExtra(RequestKey.MEMBERS.getValue(), ViewMain.getMembers(this.main).toString());
		this.main.startActivityForResult(intent, 1);
	}
}
