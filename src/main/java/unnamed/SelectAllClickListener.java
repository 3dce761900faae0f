package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewGroupExclusionSelect;

class SelectAllClickListener implements View.OnClickListener {
	
	final SelectAdapter adapter;
	
	SelectAllClickListener(SelectAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		ViewGroupExclusionSelect.setAllChecked(adapter.select, true);
	}
}
