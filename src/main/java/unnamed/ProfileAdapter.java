package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvilix.R;
import com.dalvilix.ui.ViewProfile;

import java.util.ArrayList;

/**
 * Adapter used for showing profile details.
 */
public class ProfileAdapter extends ArrayAdapter {

	final ViewProfile profile;
	int layoutResId;
	Context context;
	ArrayList linesList = null;
	
	/**
	 * Sole constructor. Initializes an instance with the values given as parameters.
	 * @param profile Parent activity
	 * @param context Context
	 * @param layoutResourceId Resource id of the layout file
	 * @param linesList Profile details
	 */
	public ProfileAdapter(ViewProfile profile, Context context, int layoutResourceId, ArrayList linesList) {
		super(context, layoutResourceId, linesList);
		this.profile = profile;
		this.layoutResId = layoutResourceId;
		this.context = context;
		this.linesList = linesList;
	}

	/**
	 * Draws one profile line, with an icon and a label placed according to the line's icon.
	 */
	@Override
	public View getView(int position, View listItem, ViewGroup parent) {
		
		View view = listItem;
		ProfileHolder holder = null;
		if (view == null) {
			LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
			view = inflater.inflate(this.layoutResId, parent, false);
			holder = new ProfileHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.item_icon);
			holder.label = (TextView) view.findViewById(R.id.info_title);
			view.setTag(holder);
		} else {
			holder = (ProfileHolder) view.getTag();
		}
		RankedText line = (RankedText) this.linesList.get(position);
		holder.icon.setImageResource(line.getIcon());
		holder.label.setText(line.getText());
		// New layout params are built on every call so a recycled row never keeps the rule from
		// its previous line.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Icon 0 hides the icon with INVISIBLE and aligns the label to the parent's left. Any
		// other icon places the label to the right of the visible icon.
		if (line.getIcon() == 0) {
			holder.icon.setVisibility(View.INVISIBLE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
		}
		holder.label.setLayoutParams(layoutParams);
		return view;
	}
}
