package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewInfoExchangeMod;

/**
 * Enable the submit action when clicked.
 */
public class UpdateClickListener implements View.OnClickListener{

	final ViewInfoExchangeMod m_parent;

	/**
	 * Construct the listener.
	 * @param parent The parent activity managing this window.
	 */
	public UpdateClickListener(ViewInfoExchangeMod parent){
		m_parent = parent;
	}

	@Override
	public void onClick(View v) {
		// This only enables submit. No field, flag or mode changes on this click.
		ViewInfoExchangeMod.enableSubmit(m_parent);
	}

}
