/*
 * Caches a row's label view so ProfileAddAdapter avoids repeated lookups; it is stored as the
 * row's tag.
 */
package unnamed;

import android.widget.TextView;

class ProfileAddViewHolder {
	TextView label;
	final ProfileAddAdapter adapter;
	
	ProfileAddViewHolder(ProfileAddAdapter adapter) {
		this.adapter = adapter;
	}
}
