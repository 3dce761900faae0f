package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewMember;

/**
 * No of dialog 90: closes it without changing any activity state, so the typed text stays.
 */
public class MemberKeepEditingListener implements View.OnClickListener {
	
	final ViewMember member;
	final Dialog dialog;
	
	public MemberKeepEditingListener(ViewMember member, Dialog dialog) {
		this.member = member;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		this.dialog.cancel();
	}
}
