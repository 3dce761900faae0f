/*
 * Holds the title and checkbox views of one selection row, stored in the row's tag for reuse.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

class SelectViewHolder
{
    TextView title;
    CheckBox checkBox;
	final SelectAdapter adapter;
	
	SelectViewHolder(SelectAdapter adapter) {
		this.adapter = adapter;
	}
}
