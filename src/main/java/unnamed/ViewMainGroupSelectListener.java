/*
 * Item-click handler for the group list dialog: it closes the dialog, saves the old selection as
 * the previous group, makes the clicked position the selected group, takes that group's id from
 * the groups list, resets the retry count and fetches the group.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.dalvilix.ui.ViewMain;

public class ViewMainGroupSelectListener implements AdapterView.OnItemClickListener {
	final ViewMain main;
	final Dialog dialog;
	
	public ViewMainGroupSelectListener(final ViewMain main, final Dialog dialog) {
		this.main = main;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		this.dialog.cancel();
		ViewMain.setPreviousGroup(this.main, ViewMain.getSelectedGroup(this.main));
		ViewMain.setSelectedGroup(this.main, position);
		ViewMain.setExchangeGroup(this.main, ViewMain.getExchangeGroup(this.main));
		ViewMain.setIDGroup(this.main, ViewMain.getGroups(this.main).get(ViewMain.getSelectedGroup(this.main)).getId());
		ViewMain.setRetryCount(this.main, 0);
		ViewMain.fetchGroup(this.main);
	}
}
