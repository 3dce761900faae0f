package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.dalvilix.DalviLix;
import com.dalvilix.ui.ViewMain;

/**
 * Stores the chosen entry and reloads suggestions for it.
 */
public class ViewMainLanguageChooseListener implements AdapterView.OnItemClickListener {
	final ViewMain main;
	final Dialog dialog;
	final CharSequence[][] data;
	
	public ViewMainLanguageChooseListener(final ViewMain main, final Dialog dialog, final CharSequence[][] data) {
		this.main = main;
		this.dialog = dialog;
		this.data = data;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		this.dialog.cancel();
		// A static field, so the choice is seen by every screen; row 1 must follow the list order.
		DalviLix.userGender = this.data[1][position].toString();
		// Set before the fetch so the request starts with action 0.
		ViewMain.setSendAction(this.main, 0);
		ViewMain.fetchSuggestions(this.main);
	}
}
