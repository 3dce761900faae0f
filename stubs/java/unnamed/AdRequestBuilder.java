// Stand-in for the ad library's ad request builder: it keeps nothing and builds an empty request.
package unnamed;

import android.location.Location;

public final class AdRequestBuilder {

	public AdRequestBuilder addTestDevice(final String deviceId) {
		return this;
	}

	/** 0 unknown, 1 male, 2 female (as CustomActivity.showAds passes it). */
	public AdRequestBuilder setGender(final int gender) {
		return this;
	}

	public AdRequestBuilder setLocation(final Location location) {
		return this;
	}

	public AdRequest build() {
		return new AdRequest();
	}
}
