package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.dalvilix.ui.ViewGroupExclusionSelect;

/** The "all" box of the member choice: ticks or unticks every member. */
public class SelectTickAllListener implements View.OnClickListener {

	final ViewGroupExclusionSelect select;

	public SelectTickAllListener(ViewGroupExclusionSelect select) {
		this.select = select;
	}

	@Override
	public void onClick(View v) {
		ViewGroupExclusionSelect.tickAll(select, ((CheckBox) v).isChecked());
	}
}
