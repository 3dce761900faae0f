package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalvilix.ui.ViewGiftEdit;

/**
 * Tapping the product picture opens the product's page in the browser.
 */
public class GiftEditImageClick implements View.OnClickListener {
	final ViewGiftEdit edit;

	public GiftEditImageClick(final ViewGiftEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(final View view) {
		this.edit.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ViewGiftEdit.getAffiliateUrl(this.edit))));
	}
}
