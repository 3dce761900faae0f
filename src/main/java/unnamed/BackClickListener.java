package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewInfoExchangeMod;

/**
 * Exit the exchange information modification window.
 * Validates whether exit can be allowed or not first.
 */
public class BackClickListener implements View.OnClickListener {

	final ViewInfoExchangeMod m_parent;

	/**
	 * Construct the listener.
	 * Used to exit the exchange information modification window.
	 * @param parent The parent activity managing this window.
	 */
    public BackClickListener(ViewInfoExchangeMod parent) {
        m_parent = parent;
    }

	@Override
    public void onClick(View view) {
		// While the parent reports a back lock, dialog 3 is shown and the window stays open.
		// Otherwise it closes without setting a result here.
		if(ViewInfoExchangeMod.isBackLocked(m_parent)){
			m_parent.showDialog(3);
		} else {
			m_parent.finish();
		}
    }
}
