/*
 * Reacts to a gift check box changing. It colours the row background, stores the new state in the
 * member activity's selection list at the index parsed from the box's tag, then refreshes the
 * options menu.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.dalvilix.R;
import com.dalvilix.ui.ViewMember;

// Invalide le menu Android quand la sélection ou la désélection d'un cadeau a été faite
class MemberSelectCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final MemberSelectAdapter adapter;
	
	 MemberSelectCheckListener(MemberSelectAdapter adapter) {
		this.adapter = adapter;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCheckedChanged(CompoundButton checkbox, boolean state) {
		RelativeLayout layout = (RelativeLayout)checkbox.getParent();
		if (state) {
			layout.setBackgroundResource(R.color.list_activated_holo);
		} else {
			layout.setBackgroundResource(R.color.list_background_holo_light);
		}
		ViewMember.getSelections(this.adapter.member).set(Integer.parseInt((String)checkbox.getTag()), state);
		// invalidateOptionsMenu exists only from Honeycomb on, so older versions skip the refresh.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			this.adapter.member.invalidateOptionsMenu();
		}
	}
}
