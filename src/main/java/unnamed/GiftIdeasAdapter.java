/*
 * Builds gift idea rows from TextEntry items, inflating a row only when none is recycled and
 * keeping its views in a GiftIdeaViewHolder stored as the row tag. Each bind sets the idea text
 * and the fixed row icon.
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
import com.dalvilix.ui.ViewGiftIdeas;

import java.util.ArrayList;

public class GiftIdeasAdapter extends ArrayAdapter {
    Context        context;
    int            layoutResId;
    ArrayList      items   = null;
    final ViewGiftIdeas ideas;

    public GiftIdeasAdapter(ViewGiftIdeas ideas, Context context, int layoutResId, ArrayList items) {
        super(context, layoutResId, items);
        this.ideas = ideas;
        this.layoutResId = layoutResId;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        GiftIdeaViewHolder holder;
        if (row == null) {
            // The context must be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new GiftIdeaViewHolder(this);
            holder.titleView = (TextView) row.findViewById(R.id.idea_name);
            holder.checkBox = (CheckBox) row.findViewById(R.id.checkitem);
            holder.imageView = (ImageView) row.findViewById(R.id.picture);
            // The checkbox is hidden once, at inflation. No later code shows it, so recycled rows
            // keep it hidden.
            holder.checkBox.setVisibility(View.GONE);
            row.setTag(holder);
        } else {
            holder = (GiftIdeaViewHolder) row.getTag();
        }

        // Items must be TextEntry objects; any other type makes the cast throw.
        TextEntry entry = (TextEntry) items.get(position);
        holder.titleView.setText(entry.getMessage());
        holder.imageView.setImageResource(R.drawable.row_icon);
        return row;
    }
}
