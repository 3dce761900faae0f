/*
 * Click handler that cancels the dialog it was built with when its view is clicked, and does
 * nothing else.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewMemberActions;

public class MemberActionsCancelListener implements View.OnClickListener {
	
	final ViewMemberActions actions;
	final Dialog dialog;
	
	public MemberActionsCancelListener(ViewMemberActions actions, Dialog dialog) {
		this.actions = actions;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		this.dialog.cancel();
	}
}
