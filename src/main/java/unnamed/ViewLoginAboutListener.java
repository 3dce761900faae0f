/*
 * Keeps the login activity it is given, and on every click asks that activity to show one managed
 * dialog by its id.
 */
package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewLogin;

/**
 * Opens dialog 0x63, which is 99 in decimal.
 */
public class ViewLoginAboutListener implements View.OnClickListener {
	final ViewLogin login;
	
	public ViewLoginAboutListener(final ViewLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		this.login.showDialog(0x63);
	}
}
