/*
 * Whenever a row is clicked, marks the selection as changed through the select held by the given
 * adapter.
 */
package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewGroupExclusionSelect;

class SelectRowClickListener implements View.OnClickListener {
	
	final SelectAdapter adapter;
	
	SelectRowClickListener(SelectAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		ViewGroupExclusionSelect.setSelectionChanged(adapter.select, true);
	}
}
