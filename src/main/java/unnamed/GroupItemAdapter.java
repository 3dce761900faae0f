/*
 * Adapts a list of ExclusionLogEntry items to rows that show each entry's formatted date. The
 * entry whose date equals the parent's last draw date is marked in bold and underline. Rows are
 * recycled through an ItemViewHolder kept in the row tag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvilix.R;
import com.dalvilix.ui.ViewInfoExchangeMod;
import com.dalvilix.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * List the entries of this exchange, highlighting the one matching the last draw date.
 */
public class GroupItemAdapter extends ArrayAdapter {

	int layoutId;
	Context context;
	ArrayList items = null;

	//the activity running this view
	final ViewInfoExchangeMod m_parent;

	public GroupItemAdapter(ViewInfoExchangeMod parent, Context context, int layoutResourceId, ArrayList data) {
		super(context, layoutResourceId, data);
		m_parent = parent;
		this.layoutId = layoutResourceId;
		this.context = context;
		this.items = data;
	}

	/**
	 * Draw an individual entry.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			View row = convertView;
		    ItemViewHolder holder = null;

			ExclusionLogEntry currentEntry = (ExclusionLogEntry) items.get(position);
		    // A new row is inflated only when there is none to reuse, and its label is looked up
		    // once and cached in the tag.
		    if(row == null) {
			    LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			    row = inflater.inflate(layoutId, parent, false);

			    holder = new ItemViewHolder(this);
			    holder.label = (TextView)row.findViewById(R.id.displayExclusionAutoMail);
		        row.setTag(holder);
		    } else {
		        holder = (ItemViewHolder)row.getTag();
		    }

			holder.label.setText(Html.fromHtml(Utils.formatDateTime(currentEntry.getDate())));
			if(ViewInfoExchangeMod.getLastDrawDate(m_parent).equals(currentEntry.getDate())){
				// Both flags are set on a match and cleared otherwise, because a recycled row may
				// still carry the marking of the entry it showed before.
				holder.label.setPaintFlags(holder.label.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG | Paint.UNDERLINE_TEXT_FLAG);
		    } else {
		    	holder.label.setPaintFlags(holder.label.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG & ~Paint.UNDERLINE_TEXT_FLAG);
		    }

		    return row;
		} catch (RuntimeException e) {
			m_parent.reportError(e);
		}
		// Reached only after a runtime failure was reported, in which case the row is null.
		return null;
	}
}
