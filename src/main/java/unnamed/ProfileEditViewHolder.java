/*
 * Caches a row's label view for ProfileEditAdapter and is stored as the row's tag, so reused rows
 * skip the view lookup.
 */
package unnamed;

import android.widget.TextView;

class ProfileEditViewHolder {
	TextView label;
	final ProfileEditAdapter adapter;
	
	ProfileEditViewHolder(ProfileEditAdapter adapter) {
		this.adapter = adapter;
	}
}
