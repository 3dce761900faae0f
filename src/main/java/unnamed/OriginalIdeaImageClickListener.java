package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Tapping a product's picture opens the product's page, as a tap on its row does.
 */
class OriginalIdeaImageClickListener implements View.OnClickListener {
	final OriginalIdeasAdapter adapter;
	final ListingEntry entry;

	OriginalIdeaImageClickListener(final OriginalIdeasAdapter adapter, final ListingEntry entry) {
		this.adapter = adapter;
		this.entry = entry;
	}

	@Override
	public void onClick(final View view) {
		this.adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.entry.getAffiliateUrl())));
	}
}
