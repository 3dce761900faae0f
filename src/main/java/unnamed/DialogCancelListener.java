package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewInfoExchangeMod;

/**
 * Process an action label, cancelling the associated dialog.
 * Does not execute any action other than cancelling the dialog.
 */
public class DialogCancelListener implements View.OnClickListener {

	final ViewInfoExchangeMod m_parent;
	final Dialog m_dialog;

	/**
	 * Construct the listener.
	 * @param parent The parent activity managing this window.
	 * @param dialog The dialog being shown.
	 */
	public DialogCancelListener(ViewInfoExchangeMod parent, Dialog dialog) {
		m_parent = parent;
		m_dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Cancelling is the whole effect. Unlike the action and confirm listeners, no mode, flag
		// or result changes.
		m_dialog.cancel();
    }
}
