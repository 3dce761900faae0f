/*
 * Item-click handler for the language list dialog: it closes the dialog, keeps the current locale
 * as the initial one, stores the picked language code and starts a fresh fetch.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.dalvilix.ui.ViewLogin;

public class ViewLoginLanguageSelectListener implements AdapterView.OnItemClickListener {
	final ViewLogin login;
	final Dialog dialog;
	
	public ViewLoginLanguageSelectListener(final ViewLogin login, final Dialog dialog) {
		this.login = login;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> view, final View v, final int pos, final long id) {
		this.dialog.cancel();
		ViewLogin.setInitialLocale(this.login, ViewLogin.getLocale(this.login));
		// Row 1 of the languages array supplies the code for the clicked position.
		ViewLogin.setLanguageCode(this.login, ViewLogin.getLanguages(this.login)[1][pos].toString());
		// The retry count is reset before the fetch so it starts clean.
		ViewLogin.setRetryCount(this.login, 0);
		this.login.fetchLanguage();
	}
}
