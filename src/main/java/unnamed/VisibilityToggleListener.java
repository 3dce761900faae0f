package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewInfoExchangeMod;

/**
 * Toggle the last draw avoidance and show or hide the last drawn date.
 */
public class VisibilityToggleListener implements View.OnClickListener {

	final ViewInfoExchangeMod m_parent;

	/**
	 * Construct the listener.
	 * Used to change the visibility of the date the list was last drawn.
	 * @param parent The parent activity managing this window.
	 */
	public VisibilityToggleListener(ViewInfoExchangeMod parent) {
		this.m_parent = parent;
	}

	@Override
	public void onClick(View arg0) {
		ViewInfoExchangeMod.setAvoidLast(m_parent, !ViewInfoExchangeMod.isAvoidLast(m_parent));
		// The last draw label follows the new flag value. It is shown while avoidance is on and
		// set to GONE otherwise, so it takes no layout space.
		if(ViewInfoExchangeMod.isAvoidLast(m_parent)){
			ViewInfoExchangeMod.getLastDrawLabel(m_parent).setVisibility(View.VISIBLE);
		} else {
			ViewInfoExchangeMod.getLastDrawLabel(m_parent).setVisibility(View.GONE);
		}
    }

}
