package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dalvilix.ui.ViewProfileAdd;

//Listener when a user chooses a value in the selection list
public class ProfileAddItemListener implements OnItemClickListener {

	final  ViewProfileAdd profile;
	final  Dialog dialog;

	public ProfileAddItemListener(ViewProfileAdd profile, Dialog dialog) {
		this.profile  = profile;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		dialog.cancel();
		ViewProfileAdd.callBuildDeviceInfo(profile);
		// The list position indexes profile.users directly, so rows must be shown in that same
		// order. The chosen id and label come from that entry.
		ViewProfileAdd.setSkipCount(profile, profile.users.get(arg2).getId());
		ViewProfileAdd.getNobodyView(profile).setText(profile.users.get(arg2).getLabel());
		ViewProfileAdd.setSelectedPosition(profile, arg2);		
	}
}
