/*
 * Builds the address from the protocol string resource, "://" and the stored link, then starts an
 * ACTION_VIEW intent on it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalvilix.CustomActivity;
import com.dalvilix.R;

/**
 * Opens the web site in the browser.
 */
public class OpenLinkListener implements View.OnClickListener {
	final CustomActivity activity;
	final String link;

	public OpenLinkListener(final CustomActivity activity, final String link) {
		this.activity = activity;
		this.link = link;
	}

	@Override
	public void onClick(final View view) {
		// The link is expected without a scheme, since one is prepended here.
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
			Uri.parse(activity.getString(R.string.protocol) + "://" + link)));
	}
}
