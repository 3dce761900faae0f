package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewMain;

/**
 * Opens dialog 1 on the main screen.
 */
public class ViewMainShowDialog1Listener implements View.OnClickListener {
	final ViewMain main;
	
	public ViewMainShowDialog1Listener(final ViewMain main) {
		this.main = main;
	}
	
	@Override
	public void onClick(View v) {
		this.main.showDialog(0x1);
	}
}
