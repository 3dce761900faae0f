/*
 * List adapter that draws each exclusion entry as a row with a title, a fixed user icon and a
 * checkbox. The checkbox state mirrors the exclusion screen's selected map. Rows are inflated once
 * and then recycled through a view holder stored in the row's tag. The check listener attached at
 * inflation updates the map when the user toggles a box.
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
import com.dalvilix.ui.ViewGroupExclusion;

import java.util.ArrayList;

public class ExclusionAdapter extends ArrayAdapter {

	final ViewGroupExclusion exclusion;
	Context context;
    int layoutRes;
    ArrayList items = null;

	public ExclusionAdapter(ViewGroupExclusion exclusion,
			Context context, int textViewResourceId, ArrayList items) {
		super(context, textViewResourceId, items);
		this.exclusion = exclusion;
		this.layoutRes = textViewResourceId;
		this.context = context;
		this.items = items;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ExclusionViewHolder holder;
        // A row is inflated only when there is no recycled view. The context must be an Activity,
        // or the inflater cast throws.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutRes , parent, false);

            holder = new ExclusionViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_object_type);
            // The listener is attached once per inflated row. It reads the item id from the
            // checkbox tag, so it follows whichever item the row currently shows.
            holder.checkBox.setOnCheckedChangeListener(new ExclusionCheckListener(this));
            convertView.setTag(holder);
        }
        else {
            holder = (ExclusionViewHolder) convertView.getTag();
        }
        ExclusionItem item = (ExclusionItem) items.get(position);
        holder.title.setText(item.getName());
        holder.icon.setImageResource(R.drawable.user);
        // The tag must be set before setChecked. setChecked calls the listener when the state
        // changes, and the listener reads the tag; in the other order, a recycled row would update
        // the previous item's id.
        holder.checkBox.setTag(item.getId());
        // A row counts as checked when its id is a key in the selected map; the stored value is
        // never read. If rebinding does fire the listener, it re-adds or removes that same id, so
        // the map stays the same.
        holder.checkBox.setChecked(ViewGroupExclusion.getSelectedMap(exclusion).containsKey(item.getId()));
        return convertView;
    }
}
