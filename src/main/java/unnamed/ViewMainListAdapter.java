/*
 * Builds the rows of the group list, reusing inflated rows through a holder kept in the view's
 * tag. Each row shows a value record's text. The text is underlined and fake-bold when it equals
 * the text of the group at the main activity's selected index.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvilix.R;
import com.dalvilix.ui.ViewMain;

import java.util.ArrayList;

public class ViewMainListAdapter extends ArrayAdapter {

	final ViewMain main;
	ArrayList items = null;
	int layoutResId;
	Context context;

	public ViewMainListAdapter(ViewMain main, Context context, int layoutResourceId, ArrayList items) {
		super(context, layoutResourceId, items);
		this.main = main;
		this.layoutResId = layoutResourceId;
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View listElement, ViewGroup parent) {
		View view = listElement;
		ViewMainListHolder holder = null;
		if (view == null) {
			LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
			view = inflater.inflate(this.layoutResId, parent, false);
			holder = new ViewMainListHolder(this);
			holder.label = (TextView) view.findViewById(R.id.name_selection);
			holder.label.setTag(position);
			view.setTag(holder);
		} else {
			holder = (ViewMainListHolder) view.getTag();
		}
		ValueRecord item = (ValueRecord) this.items.get(position);
		holder.label.setText(item.getValue());
		// Text is compared, so every row whose value equals the selected group's value is
		// highlighted.
		if (ViewMain.getGroups(this.main).get(ViewMain.getSelectedGroup(this.main)).getValue().equals(item.getValue())) {
			holder.label.setPaintFlags(holder.label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		} else {
			// Both flags are cleared because a recycled row may still carry them from a row drawn
			// as selected.
			holder.label.setPaintFlags(holder.label.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG) & (~Paint.FAKE_BOLD_TEXT_FLAG));
		}
		holder.label.setFocusable(false);
		return view;
	}
}
