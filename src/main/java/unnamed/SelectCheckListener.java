/*
 * Tints a selection row and records its checkbox state in the select screen's check-state list, at
 * the position parsed from the checkbox tag.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.dalvilix.R;
import com.dalvilix.ui.ViewGroupExclusionSelect;

class SelectCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final SelectAdapter adapter;
	
	SelectCheckListener(SelectAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	    RelativeLayout relative = (RelativeLayout) buttonView.getParent();
	    if (isChecked) {
	    	relative.setBackgroundResource(R.color.list_activated_holo);
	    } else {
	    	relative.setBackgroundResource(R.color.list_background_holo_light);
	    }
	    // The tag must be a decimal position string, as the adapter sets it; anything else makes
	    // parseInt throw.
	    int pos = Integer.parseInt((String) buttonView.getTag());
	    ViewGroupExclusionSelect.getCheckStates(adapter.select).set(pos, isChecked);
	}
}
