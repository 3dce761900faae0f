/*
 * List adapter for the member selection screen. Each row shows a member label and a checkbox whose
 * state is read from the screen's per-position check-state list. Rows are inflated once and
 * recycled through a holder stored in the tag. Each checkbox carries its row position as a string
 * tag, which the check listener parses to update the same list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvilix.R;
import com.dalvilix.ui.ViewGroupExclusionSelect;

import java.util.ArrayList;

public class SelectAdapter extends ArrayAdapter {

	final ViewGroupExclusionSelect select;
	Context context;
    int layoutRes;
    ArrayList items = null;

	public SelectAdapter(ViewGroupExclusionSelect select,
			Context context, int textViewResourceId, ArrayList items) {
		super(context, textViewResourceId, items);
		this.select = select;
		this.layoutRes = textViewResourceId;
		this.context = context;
		this.items = items;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	SelectViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutRes , parent, false);

            holder = new SelectViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.name_selection);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            // A click listener and a checked-change listener are both attached once, when the row
            // is inflated.
            holder.checkBox.setOnClickListener(new SelectRowClickListener(this));
            holder.checkBox.setOnCheckedChangeListener(new SelectCheckListener(this));
            convertView.setTag(holder);
        }
        else {
            holder = (SelectViewHolder) convertView.getTag();
        }
        MemberItem item = (MemberItem) items.get(position);
        holder.title.setText(item.getLabel());
        // The position tag must be set before setChecked. When the state changes, setChecked calls
        // the check listener, which writes to the check-state list at the tagged position. For
        // example, a row recycled from position 2 to 7 must be tagged "7" first.
        holder.checkBox.setTag(Integer.toString(position));
        // The check-state list needs an entry for every position, or get throws.
        holder.checkBox.setChecked(ViewGroupExclusionSelect.getCheckStates(select).get(position));
        return convertView;
    }
}
