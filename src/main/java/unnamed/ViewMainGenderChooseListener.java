package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.dalvilix.DalviLix;
import com.dalvilix.ui.ViewMain;

/**
 * Stores the chosen gender and saves it.
 */
public class ViewMainGenderChooseListener implements AdapterView.OnItemClickListener {
	final ViewMain main;
	final Dialog dialog;
	final CharSequence[][] data;
	
	public ViewMainGenderChooseListener(final ViewMain main, final Dialog dialog, final CharSequence[][] data) {
		this.main = main;
		this.dialog = dialog;
		this.data = data;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		this.dialog.cancel();
		// A static field, so the choice is seen by every screen; row 1 must follow the list order.
		DalviLix.userGender = this.data[1][position].toString();
		// Set before the request so that it starts with no retry.
		ViewMain.setRetryCount(this.main, 0);
		ViewMain.saveGender(this.main);
	}
}
