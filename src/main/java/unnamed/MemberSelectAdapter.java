/*
 * Builds the rows of the gift list, reusing each inflated row through a holder stored in its tag.
 * In edit mode a row's check box is shown, with its position as tag and its state from the member
 * activity's selection list, which the check listener updates. Otherwise the box is hidden.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilix.R;
import com.dalvilix.ui.ViewMember;

import java.util.ArrayList;

// Adaptateur de la liste des cadeaux avec cases à cocher
public class MemberSelectAdapter extends ArrayAdapter {
	
	final ViewMember member;
	/**
	 * The same list given to the super constructor; getView reads items from it by position.
	 */
	ArrayList items = null;
	int layoutResId;
	Context context;
	
	public MemberSelectAdapter(ViewMember member, Context context, int layoutResourceId, ArrayList items) {
		super(context, layoutResourceId, items);
		this.member = member;
		this.layoutResId = layoutResourceId;
		this.context = context;
		this.items = items;
	}
	
	@Override
	public View getView(int position, View listElement, ViewGroup parent) {
		
		View view = listElement;
		MemberSelectHolder holder = null;
		if (view == null) {
			LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
			view = inflater.inflate(this.layoutResId, parent, false);
			holder = new MemberSelectHolder(this);
			holder.title = (TextView) view.findViewById(R.id.gift_title);
			holder.checkBox = (CheckBox) view.findViewById(R.id.item_check);
			holder.icon = (ImageView) view.findViewById(R.id.item_icon);
			holder.checkBox.setOnCheckedChangeListener(new MemberSelectCheckListener(this));
			view.setTag(holder);
		} else {
			holder = (MemberSelectHolder) view.getTag();
		}
		
		CodeLabel item = (CodeLabel) this.items.get(position);
		holder.title.setText(item.getName());
		holder.icon.setImageResource(R.drawable.row_icon);
		if (ViewMember.isEditMode(this.member)) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// The tag is set before setChecked because setChecked can fire the check listener,
			// which reads the tag to find the selection entry.
			holder.checkBox.setTag(Integer.toString(position));
			holder.checkBox.setChecked((Boolean) ViewMember.getSelections(this.member).get(position));
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		return view;
	}
}
