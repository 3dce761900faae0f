/*
 * Item-click handler for the language list: it closes the dialog, keeps the current locale as the
 * previous one and sets the language from row 1 of the languages array at the clicked position.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.dalvilix.ui.ViewMain;

import java.util.Locale;

public class ViewMainLocaleSelectListener implements AdapterView.OnItemClickListener {
	final ViewMain main;
	final Dialog dialog;
	
	public ViewMainLocaleSelectListener(final ViewMain main, final Dialog dialog) {
		this.main = main;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		this.dialog.cancel();
		ViewMain.setPreviousLocale(this.main, ViewMain.getLocale(this.main));
		ViewMain.setLanguage(this.main, ViewMain.getLanguages(this.main)[1][position].toString());
		// Only reload when the chosen language differs from the stored one
		if (!ViewMain.getLanguage(this.main).equals(ViewMain.getSettings(this.main).getString(AppStrings.LOCALE.getValue(), Locale.getDefault().getLanguage()))) {
			// A reload starts with the retry count at zero; when the pick equals the stored
			// locale, or the device language if none is stored, nothing is fetched.
			ViewMain.setRetryCount(this.main, 0);
			this.main.fetchLanguage();
		}
	}
}
