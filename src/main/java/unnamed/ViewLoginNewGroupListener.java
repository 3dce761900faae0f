/*
 * Click handler that starts the ViewGroupNew screen for a result with request code 0, so the
 * answer returns to the login activity's result callback.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dalvilix.ui.ViewGroupNew;
import com.dalvilix.ui.ViewLogin;

public class ViewLoginNewGroupListener implements View.OnClickListener {
	final ViewLogin login;
	
	public ViewLoginNewGroupListener(final ViewLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(this.login.getApplicationContext(), ViewGroupNew.class);
		this.login.startActivityForResult(intent, 0);
	}
}
