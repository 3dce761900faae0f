package unnamed;

import android.view.View;

import com.dalvilix.ui.ViewGroupExclusionSelect;

/** OK of the member choice: hands the ticked members back to the edit window. */
public class SelectSaveClickListener implements View.OnClickListener {

	final ViewGroupExclusionSelect select;

	public SelectSaveClickListener(ViewGroupExclusionSelect select) {
		this.select = select;
	}

	@Override
	public void onClick(View v) {
		ViewGroupExclusionSelect.returnSelection(select);
	}
}
