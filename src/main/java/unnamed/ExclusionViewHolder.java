/*
 * Holds the title, checkbox and icon views of one exclusion row. It is stored in the row's tag so
 * a recycled row needs no repeated lookups.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ExclusionViewHolder
{
    TextView title;
    CheckBox checkBox;
    ImageView icon;
	final ExclusionAdapter adapter;
	
	ExclusionViewHolder(ExclusionAdapter adapter) {
		this.adapter = adapter;
	}
}
