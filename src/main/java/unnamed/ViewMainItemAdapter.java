package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilix.R;
import com.dalvilix.ui.ViewMain;

import java.util.ArrayList;

/**
 * Adapter for member rows. The title style depends on the user's id, the strike-through on the
 * item's struck state, and the subtitle on subtitles being shown.
 */
public class ViewMainItemAdapter extends ArrayAdapter {
	
	final ViewMain main;
	ArrayList items = null;
	int layoutResId;
	Context context;
	
	public ViewMainItemAdapter(ViewMain main, Context context, int layoutResourceId, ArrayList items) {
		super(context, layoutResourceId, items);
		this.main = main;
		this.layoutResId = layoutResourceId;
		this.context = context;
		this.items = items;
	}
	
	@Override
	public View getView(int position, View listElement, ViewGroup parent) {
		View view = listElement;
		ViewMainItemHolder holder = null;
		MemberItem item = (MemberItem) this.items.get(position);

		if (view == null) {
			LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
			view = inflater.inflate(this.layoutResId, parent, false);
			holder = new ViewMainItemHolder(this);
			holder.title = (TextView) view.findViewById(R.id.item_title);
			holder.icon = (ImageView) view.findViewById(R.id.item_icon);
			holder.subtitle = (TextView) view.findViewById(R.id.item_subtitle);
			view.setTag(holder);
		} else {
			holder = (ViewMainItemHolder) view.getTag();
		}
		
		holder.title.setText(item.getLabel());
		// The user's id is a string, so the item's int id is converted first. An item with id 7
		// matches only "7".
		if (ViewMain.getUserId(this.main).equals(Integer.toString(item.getId()))) {
			holder.title.setTextAppearance(this.main.getApplicationContext(), R.style.RowTitleCurrent);
		} else {
			holder.title.setTextAppearance(this.main.getApplicationContext(), R.style.RowTitle);
		}
		
		// Ajoute ou retire la barre de suppression de l'article
		if (item.isStruck()) {
			// Both branches rewrite the flag because a recycled row keeps the flags of its
			// previous item.
			holder.title.setPaintFlags(holder.title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.title.setPaintFlags(holder.title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		// Affiche l'icône et, si demandé, le sous-titre de l'article
		holder.icon.setImageResource(R.drawable.row_icon);
		// The subtitle is hidden on every call so a recycled row never shows a stale one. It is
		// shown only when non-null, non-empty and subtitles are enabled.
		holder.subtitle.setVisibility(View.GONE);
		if (item.getSubtitle() != null) {
			if ((item.getSubtitle().length() != 0) & ViewMain.isShowSubtitles(this.main)) {
				holder.subtitle.setVisibility(View.VISIBLE);
				holder.subtitle.setText(item.getSubtitle());
			}
		}
		return view;
	}
}
