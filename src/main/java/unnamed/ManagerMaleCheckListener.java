/*
 * Male checkbox click on the manager screen. It records the confirmed male value as the sex,
 * unchecks the female box so that only one stays checked, and enables the form.
 */
package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewGroupManager;

public class ManagerMaleCheckListener implements View.OnClickListener {

	final ViewGroupManager manager;
	
	public ManagerMaleCheckListener(ViewGroupManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onClick(View v) {
		ViewGroupManager.setSex(manager, AppStrings.SEXE_M_CONFIRMED.getValue());
		ViewGroupManager.getFemaleCheck(manager).setChecked(false);
		ViewGroupManager.enableForm(manager);
	}
}
