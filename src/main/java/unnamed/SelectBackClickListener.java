package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewGroupExclusionSelect;

/** Cancel of the member choice: asks first (dialog 0) when some box was ticked or unticked. */
public class SelectBackClickListener implements View.OnClickListener {

	final ViewGroupExclusionSelect select;

	public SelectBackClickListener(ViewGroupExclusionSelect select) {
		this.select = select;
	}

	@Override
	public void onClick(View v) {
		if (ViewGroupExclusionSelect.isSelectionChanged(select)) {
			select.showDialog(0);
		} else {
			select.finish();
		}
	}
}
