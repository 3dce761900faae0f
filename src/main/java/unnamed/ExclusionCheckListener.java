/*
 * Responds when an exclusion row's checkbox is toggled. It tints the row background, then adds or
 * removes the item id, read from the checkbox tag, in the exclusion screen's selected map. On
 * Honeycomb or later it also asks the screen to rebuild its options menu.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.dalvilix.R;
import com.dalvilix.ui.ViewGroupExclusion;

class ExclusionCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final ExclusionAdapter adapter;
	
	ExclusionCheckListener(ExclusionAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	    // The checkbox's direct parent must be a RelativeLayout, or this cast throws.
	    RelativeLayout relative = (RelativeLayout) buttonView.getParent();
	    if (isChecked) {
	    	relative.setBackgroundResource(R.color.list_activated_holo);
	    } else {
	    	relative.setBackgroundResource(R.color.list_background_holo_light);
	    }
	    String id = (String) buttonView.getTag();
	    if (isChecked) {
	    	ViewGroupExclusion.getSelectedMap(adapter.exclusion).put(id, 1);
	    } else {
	    	ViewGroupExclusion.getSelectedMap(adapter.exclusion).remove(id);
	    }
		// invalidateOptionsMenu exists only from API 11, which is why the version guard and the
		// NewApi suppression are needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	adapter.exclusion.invalidateOptionsMenu();
		}
	}
}
