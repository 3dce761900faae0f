/*
 * Click handler that opens the ViewLostPassword screen with an explicit intent built on the
 * application context; no extras are passed and no result is awaited.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dalvilix.ui.ViewLogin;
import com.dalvilix.ui.ViewLostPassword;

public class ViewLoginLostPasswordListener implements View.OnClickListener {
	final ViewLogin login;
	
	public ViewLoginLostPasswordListener(final ViewLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(this.login.getApplicationContext(), ViewLostPassword.class);
		this.login.startActivity(intent);
	}
}
