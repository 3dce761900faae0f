package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewInfoExchangeMod;

/**
 * Process an action label, executing the associated action.
 */
public class DialogActionListener implements View.OnClickListener {

	final ViewInfoExchangeMod m_parent;
	final Dialog m_dialog;
	final int m_actionType;

	/**
	 * Construct the listener.
	 * Used to handle when action labels are clicked.
	 * @param parent The parent activity managing this window.
	 * @param dialog The dialog being shown.
	 * @param actionType The id of the dialog being shown.
	 */
	public DialogActionListener(ViewInfoExchangeMod parent, Dialog dialog, int actionType) {
		m_parent = parent;
		m_dialog = dialog;
		m_actionType = actionType;
	}

	@Override
	public void onClick(View v) {
		// The dialog is cancelled before acting, so dialog 9 can open dialog 1 in its place. Types
		// 1 and 5 submit the changes; other types only cancel.
		m_dialog.cancel();
        switch(m_actionType){
	        case 1:
        	case 5:
        ViewInfoExchangeMod.submitChanges(m_parent);
	        	break;
	        case 9:
	        	m_parent.showDialog(1);
	        	break;
	        default: break;
        }
    }
}
