package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewInfoExchangeMod;

/**
 * Take action when the secondary button is clicked.
 * Changes the state depending on the mode.
 */
public class ModSecondaryClickListener implements View.OnClickListener {

	final ViewInfoExchangeMod m_parent;

	/**
	 * Construct the listener.
	 * Used to handle the action label when it is clicked.
	 * @param parent The parent activity managing this window.
	 */
	public ModSecondaryClickListener(ViewInfoExchangeMod parent){
		m_parent = parent;
	}

	@Override
	public void onClick(View v) {
		// In mode 1 the sub-mode is set to 2 before the draw check runs. In mode 5 the message is
		// flagged empty, and confirming dialog 1 clears that flag again.
		switch(ViewInfoExchangeMod.getMode(m_parent)){
			case 1:
				ViewInfoExchangeMod.setSubMode(m_parent, 2);
				ViewInfoExchangeMod.triggerDrawCheck(m_parent);
				break;
			case 5:
				ViewInfoExchangeMod.setMessageEmpty(m_parent, true);
				m_parent.showDialog(1);
				break;
			default:
				m_parent.showDialog(1); break;
		}
    }
}
