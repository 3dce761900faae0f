/*
 * Draws each MemberItem of the selection dialog as a text row, reusing rows through a holder kept
 * in the row's tag. The chosen id is read from the owning ViewProfileAdd on every draw, so the
 * bold-and-underline highlight follows the current choice whenever the list is redrawn.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvilix.R;
import com.dalvilix.ui.ViewProfileAdd;

import java.util.ArrayList;

//Adapter for the selection list dialog
public class ProfileAddAdapter extends ArrayAdapter {

	/**
	 * The same list passed to ArrayAdapter. Every element must be a MemberItem because getView
	 * casts it.
	 */
	ArrayList items = null;
	int layoutId;
	Context context;
	final ViewProfileAdd owner;

	public ProfileAddAdapter(ViewProfileAdd owner, Context context,
			int layoutResourceId, ArrayList items) {
		super(context, layoutResourceId, items);

		this.owner = owner;
		this.layoutId = layoutResourceId;
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ProfileAddViewHolder holder;

		if (row == null) {
			// The context must be an Activity, since it is cast to reach its layout inflater.
			row = ((Activity) context).getLayoutInflater().inflate(layoutId,
					parent, false);
			holder = new ProfileAddViewHolder(this);
			holder.label = (TextView) row.findViewById(R.id.label);
			// Records the position at inflation time; a recycled row keeps that first tag.
			holder.label.setTag(position);
			row.setTag(holder);
		} else {
			holder = (ProfileAddViewHolder) row.getTag();
		}

		MemberItem item = (MemberItem) items.get(position);
		holder.label.setText(item.getLabel());
		
		// the selected item, or the first item when nothing is selected
		boolean isSelected = ViewProfileAdd.getNoDrawId(owner) == item.getId() ? true : false;
		// With noDrawId 0 nothing is chosen, so row 0 is highlighted; with 7, only the row whose
		// id is 7 is highlighted.
		isSelected |= (position == 0 ? true : false) & (ViewProfileAdd.getNoDrawId(owner) == 0 ? true : false);
		
		if(isSelected) {  
			holder.label.setPaintFlags(holder.label.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG | Paint.UNDERLINE_TEXT_FLAG);
		} else {
			// Both flags are cleared explicitly because a recycled row may still carry the
			// highlight of the item it showed before.
			holder.label.setPaintFlags(holder.label.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG & ~Paint.UNDERLINE_TEXT_FLAG);
		}
				
		// The label is made non-focusable, so focus stays with the list rather than the text view.
		holder.label.setFocusable(false);

		return row;
	}

}
