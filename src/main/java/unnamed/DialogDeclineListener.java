package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.ui.ViewInfoExchangeMod;

/**
 * Process a cancel label, undoing the change that led to the dialog.
 */
public class DialogDeclineListener implements View.OnClickListener {

	final ViewInfoExchangeMod m_parent;
	final Dialog m_dialog;
	final int m_actionType;

	/**
	 * Construct the listener.
	 * Used to handle when cancel labels are clicked.
	 * @param parent The parent activity managing this window.
	 * @param dialog The dialog being shown.
	 * @param actionType The id of the dialog being shown.
	 */
	public DialogDeclineListener(ViewInfoExchangeMod parent, Dialog dialog, int actionType) {
		m_parent = parent;
		m_dialog = dialog;
		m_actionType = actionType;
	}

	@Override
	public void onClick(View v) {
		// Type 1 in mode 5 clears the message-empty flag set by the secondary button, so the typed
		// message is saved. Type 5 turns exclusions back on and resyncs the checkbox. Other types
		// only cancel.
		m_dialog.cancel();
    	switch(m_actionType){
    		case 1:
    			switch(ViewInfoExchangeMod.getMode(m_parent)){
    				case 5:
    					ViewInfoExchangeMod.setMessageEmpty(m_parent, false);
    					break;
    				default:
    					break;
    			}
    		break;
    		case 5:
    			ViewInfoExchangeMod.setExclusionUsed(m_parent, true);
				ViewInfoExchangeMod.getExclusionCheck(m_parent).setChecked(ViewInfoExchangeMod.isExclusionUsed(m_parent));
    		break;
    		default:
    		break;
    	}
	}
}
