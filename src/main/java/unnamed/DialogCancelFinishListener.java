package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewInfoExchangeMod;

/**
 * Process an action label, cancelling the associated dialog.
 * After that, exit the current screen.
 */
public class DialogCancelFinishListener implements View.OnClickListener {

	final ViewInfoExchangeMod m_parent;
	final Dialog m_dialog;

	/**
	 * Construct the listener.
	 * @param parent The parent activity managing this window.
	 * @param dialog The dialog being shown.
	 */
    public DialogCancelFinishListener(ViewInfoExchangeMod parent, Dialog dialog) {
        m_parent = parent;
        m_dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the screen closes. No result is set here, so the caller
        // gets whatever was set earlier.
        m_dialog.cancel();
        m_parent.finish();
    }
}
