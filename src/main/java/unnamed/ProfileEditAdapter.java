/*
 * Draws each MemberItem of the edit screen's selection dialog as a text row, reusing rows through
 * a holder kept in the row's tag. The chosen id is read from the owning ViewProfileEdit on each
 * draw, so the bold-and-underline highlight tracks getPreviousNoDrawValue whenever the list is
 * redrawn.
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
import com.dalvilix.ui.ViewProfileEdit;

import java.util.ArrayList;

//Adapter pour la liste de sélection
public class ProfileEditAdapter extends ArrayAdapter {

	/**
	 * Shared with ArrayAdapter. Elements must all be MemberItem, or the cast in getView throws.
	 */
	ArrayList items = null;
	int layoutId;
	Context context;
	final ViewProfileEdit owner;

	public ProfileEditAdapter(ViewProfileEdit owner, Context context, int layoutResourceId,
			ArrayList items) {
		super(context, layoutResourceId, items);

		this.owner = owner;
		this.layoutId = layoutResourceId;
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ProfileEditViewHolder holder;

		if (row == null) {
			// Requires an Activity context, because it is cast to get the layout inflater.
			row = ((Activity) context).getLayoutInflater().inflate(layoutId,
					parent, false);
			holder = new ProfileEditViewHolder(this);
			holder.label = (TextView) row.findViewById(R.id.label);
			// Set only when the row is first inflated, so a recycled row keeps the position it was
			// created for.
			holder.label.setTag(position);
			row.setTag(holder);
		} else {
			holder = (ProfileEditViewHolder) row.getTag();
		}

		MemberItem item = (MemberItem) items.get(position);
		holder.label.setText(item.getLabel());
		
		// l'élément choisi, ou le premier élément si aucun n'est choisi
		boolean isSelected = ViewProfileEdit.getPreviousNoDrawValue(owner) == item.getId() ? true : false;
		// With previousNoDrawValue 0 nothing is chosen, so row 0 is highlighted; with 7, only the
		// row whose id is 7 is highlighted.
		isSelected |= (position == 0 ? true : false) & (ViewProfileEdit.getPreviousNoDrawValue(owner) == 0 ? true : false);
		
		if(isSelected) {  
			holder.label.setPaintFlags(holder.label.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG | Paint.UNDERLINE_TEXT_FLAG);
		} else {
			// Clearing both flags matters because recycled rows may keep the highlight of their
			// previous item.
			holder.label.setPaintFlags(holder.label.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG & ~Paint.UNDERLINE_TEXT_FLAG);
		}
				
		// Keeps the label from taking focus, leaving focus handling to the list.
		holder.label.setFocusable(false);

		return row;
	}

}
