package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

// Optimize les actions pour la liste des cadeaux
class MemberSelectHolder {
	
	/**
	 * Row views are cached once per inflated row and stored as its tag.
	 */
	TextView title;
	CheckBox checkBox;
	ImageView icon;
	final MemberSelectAdapter adapter;
	
	MemberSelectHolder(MemberSelectAdapter adapter) {
		this.adapter = adapter;
	}
}
