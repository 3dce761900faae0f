/*
 * Builds comment list rows from RichMessage items, reusing inflated rows through a
 * CommentViewHolder kept in the row tag. Each row's checkbox is tied to ViewComment's checked list
 * through CommentCheckChangeListener. The checkbox tag carries the row position, and the listener
 * parses it to find which list index to update.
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
import com.dalvilix.ui.ViewComment;

import java.util.ArrayList;

public class CommentListAdapter extends ArrayAdapter {
    Context context;
    int layoutResId;
    ArrayList items = null;
    final ViewComment comment;
    public CommentListAdapter(ViewComment comment, Context context, int layoutResId, ArrayList items) {
        super(context, layoutResId, items);
        this.comment = comment;
        this.layoutResId = layoutResId;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CommentViewHolder holder;
        RichMessage entry = (RichMessage)items.get(position);
        if (row == null) {
            // The context must be an Activity, since the cast is needed to reach its
            // LayoutInflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new CommentViewHolder(this);
            holder.titleView = (TextView)row.findViewById(R.id.summary);
            holder.subtitleView = (TextView)row.findViewById(R.id.description);
            holder.dateView = (TextView)row.findViewById(R.id.footer); 
            holder.checkBox = (CheckBox)row.findViewById(R.id.checkitem);
            // Every row gets the listener: a recycled row may later show an entry that can be ticked.
            holder.checkBox.setOnCheckedChangeListener(new CommentCheckChangeListener(this));
            row.setTag(holder);
        } else {
            holder = (CommentViewHolder)row.getTag();
        }

        holder.titleView.setText(entry.getSummary());
        holder.subtitleView.setText(entry.getDescription());
        holder.dateView.setText(entry.getFooter());
        // The tag must be set before setChecked. Changing the check state fires the listener,
        // which reads this tag, so a recycled row's old tag would write into another position's
        // slot.
        holder.checkBox.setTag(Integer.toString(position));
        holder.checkBox.setChecked(ViewComment.getChecked(comment).get(position));
        // Entries that are not selected hide the checkbox, but it still gets a tag and a check
        // state.
        if (entry.isSelected()) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
           holder.checkBox.setVisibility(View.GONE); 
        }

        return row;
    }

}
