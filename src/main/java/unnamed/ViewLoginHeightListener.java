/*
 * Global layout listener that sets a dialog text field's minimum height from the scroll view's
 * measured height, then removes itself so this runs once, after the views have real sizes.
 */
package unnamed;

import android.app.Dialog;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvilix.R;
import com.dalvilix.ui.ViewLogin;

public class ViewLoginHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ViewLogin login;
	final Dialog dialog;
	final ScrollView view;
	final EditText text;
	
	public ViewLoginHeightListener(final ViewLogin login, final Dialog dialog, final ScrollView view, final EditText text) {
		this.login = login;
		this.dialog = dialog;
		this.view = view;
		this.text = text;
	}
	
	@Override
	public void onGlobalLayout() {
		// Let the text field fill the space left between header and footer
		final RelativeLayout header = (RelativeLayout) this.dialog.findViewById(R.id.header);
		final TextView footer = (TextView) this.dialog.findViewById(R.id.footer);
		// Example: a 900-pixel scroll view, a 120-pixel header, a 60-pixel footer and
		// scalePixels(12) giving 18 leave 702 as the minimum height.
		final int h = this.view.getHeight() - header.getHeight() - footer.getHeight() - this.login.scalePixels(12);
		this.text.setMinHeight(h);
		this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
