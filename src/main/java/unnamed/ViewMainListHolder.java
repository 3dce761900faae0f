/*
 * Holds the label view of one group row for reuse.
 */
package unnamed;

import android.widget.TextView;

class ViewMainListHolder {
	
	TextView label;
	final ViewMainListAdapter adapter;
	
	ViewMainListHolder(ViewMainListAdapter adapter) {
		this.adapter = adapter;
	}
}
