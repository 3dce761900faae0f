/*
 * Back button on the manager screen. While the form is enabled it opens dialog 7; otherwise it
 * finishes without setting a result.
 */
package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewGroupManager;

public class ManagerBackClickListener implements View.OnClickListener {

	final ViewGroupManager manager;
	
	public ManagerBackClickListener(ViewGroupManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onClick(View v) {
		if (ViewGroupManager.isFormEnabled(manager)) {
			manager.showDialog(7);
		} else {
			manager.finish();
		}
	}
}
