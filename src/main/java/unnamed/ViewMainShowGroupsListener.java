package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewMain;

/**
 * Opens dialog 1 on the main screen: the user's groups.
 */
public class ViewMainShowGroupsListener implements View.OnClickListener {
	final ViewMain main;
	
	public ViewMainShowGroupsListener(final ViewMain main) {
		this.main = main;
	}
	
	@Override
	public void onClick(View v) {
		this.main.showDialog(0x1);
	}
}
