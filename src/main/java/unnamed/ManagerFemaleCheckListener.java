/*
 * Female checkbox click on the manager screen. It records the confirmed female value as the sex,
 * unchecks the male box so that only one stays checked, and enables the form.
 */
package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewGroupManager;

public class ManagerFemaleCheckListener implements View.OnClickListener {

	final ViewGroupManager manager;
	
	public ManagerFemaleCheckListener(ViewGroupManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onClick(View v) {
		ViewGroupManager.setSex(manager, AppStrings.SEXE_F_CONFIRMED.getValue());
		ViewGroupManager.getMaleCheck(manager).setChecked(false);
		ViewGroupManager.enableForm(manager);
	}
}
