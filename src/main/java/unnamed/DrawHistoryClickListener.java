package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewInfoExchangeMod;

/**
 * Show the draw history (dialog 4) when the last draw date is clicked.
 */
public class DrawHistoryClickListener implements View.OnClickListener {

	final ViewInfoExchangeMod m_parent;

	/**
	 * Construct the listener.
	 * @param parent The parent activity managing this window.
	 */
	public DrawHistoryClickListener(ViewInfoExchangeMod parent) {
		m_parent = parent;
	}

	@Override
		public void onClick(View v) {
			// Always shows dialog 4, whatever the current mode or sub-mode.
			m_parent.showDialog(4);
	}
}
