package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewInfoExchangeMod;

/**
 * Enable the submit action when clicked.
 */
public class EraseCommentsClickListener implements View.OnClickListener{

	final ViewInfoExchangeMod m_parent;

	/**
	 * Construct the listener.
	 * @param parent The main view of this activity.
	 */
	public EraseCommentsClickListener(ViewInfoExchangeMod parent){
		this.m_parent = parent;
	}

	@Override
	public void onClick(View arg0) {
		// This only enables submit. No field, flag or mode changes on this click.
		ViewInfoExchangeMod.enableSubmit(m_parent);
	}
}
