package unnamed;

import android.widget.TextView;

/**
 * Holds the label of a row in the list.
 */
class ItemViewHolder {
	final GroupItemAdapter m_adapter;
	/**
	 * Stored in the row's tag so recycled rows skip the view lookup.
	 */
	TextView label;

	ItemViewHolder(GroupItemAdapter adapter){
		m_adapter = adapter;
	}
}
