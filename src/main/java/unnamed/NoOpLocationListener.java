package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Location listener registered only so the providers hand out a last known location; the updates
 * themselves are not used.
 */
public class NoOpLocationListener implements LocationListener {

	@Override
	public void onLocationChanged(final Location location) {
	}

	@Override
	public void onStatusChanged(final String provider, final int status, final Bundle extras) {
	}

	@Override
	public void onProviderEnabled(final String provider) {
	}

	@Override
	public void onProviderDisabled(final String provider) {
	}
}
