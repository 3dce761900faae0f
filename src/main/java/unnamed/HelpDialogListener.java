package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewInfoExchangeMod;

/**
 * Show the help dialog when the help label is clicked.
 */
public class HelpDialogListener implements View.OnClickListener {

	final ViewInfoExchangeMod m_parent;

	/**
	 * Construct the help method.
	 * @param parent The parent activity managing this window.
	 */
	public HelpDialogListener(ViewInfoExchangeMod parent) {
		m_parent = parent;
	}

	@Override
		public void onClick(View v) {
			// Always shows dialog 4, whatever the current mode or sub-mode.
			m_parent.showDialog(4);
	}
}
