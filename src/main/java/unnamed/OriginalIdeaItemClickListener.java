package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dalvilix.ui.ViewGiftOrignalIdeas;

public class OriginalIdeaItemClickListener implements OnItemClickListener {

	final ViewGiftOrignalIdeas activity;

	public OriginalIdeaItemClickListener(ViewGiftOrignalIdeas ideas) {
		this.activity = ideas;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position must match the adapter's list; the getAffiliateUrl value is opened with
		// ACTION_VIEW in whatever app handles that URI.
		String productUrl = ((ListingEntry) ViewGiftOrignalIdeas.getProducts(activity).get(position))
				.getAffiliateUrl();
		Intent browserActivity = new Intent(Intent.ACTION_VIEW,
				Uri.parse(productUrl));
		activity.startActivity(browserActivity);
	}
}
