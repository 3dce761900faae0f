/*
 * Holds the title, icon and subtitle views of one member row for reuse.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ViewMainItemHolder {
	
	TextView title;
	ImageView icon;
	TextView subtitle;
	final ViewMainItemAdapter adapter;
	
	ViewMainItemHolder(ViewMainItemAdapter adapter) {
		this.adapter = adapter;
	}
}
