/*
 * Holds the icon and label views of one profile row for reuse.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ProfileHolder {
	
	ImageView icon;
	TextView label;
	final ProfileAdapter adapter;
	
	ProfileHolder(ProfileAdapter adapter) {
		this.adapter = adapter;
	}
}
