/*
 * Application class that holds process-wide state in static fields: the translation store, the
 * user's details, and the device location resolved to a country and a city. onCreate opens the
 * translator, registers one listener with the GPS and network providers when at least one is
 * enabled, takes the last known fix, and reverse-geocodes it. Activities read these fields
 * directly, and getTracker hands out one cached tracker per kind.
 */
package com.dalvilix;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import unnamed.NoOpLocationListener;
import unnamed.TrackerKind;
import unnamed.LocalisationStore;
import unnamed.TrackerFactory;
import unnamed.Tracker;

public class DalviLix extends Application {

	public static DalviLix getInstance() {
		return instance;
	}

	/**
	 * Set in onCreate; getInstance returns null before the application is created.
	 */
	private static DalviLix instance;
	public static LocalisationStore translator;

	public static String userEmail = null;
	public static String userName = null;
	public static String userGender = null;
	public static String userRole = null;

	/**
	 * These stay empty until reverse geocoding succeeds; countryCode becomes null if the geocoder
	 * throws IOException.
	 */
	public static String countryCode = "";
	public static String cityName = "";
	public static LocationManager locationManager = null;
	public static Location lastLocation = null;

	public static LocationListener locationListener = new NoOpLocationListener();

	/**
	 * Name of the private preference file that each CustomActivity opens.
	 */
	public final String prefsName = "DalviLixPrefs";
	/**
	 * Per-kind cache that getTracker fills on first request.
	 */
	HashMap<TrackerKind, Tracker> trackers = new HashMap<TrackerKind, Tracker>();

	@Override
	public final void onCreate() {
		super.onCreate();
		instance = this;
		translator = new LocalisationStore(this);
		translator.open();

		// Location setup runs only while both the manager and the last fix are still null.
		if (locationManager == null & lastLocation == null) {
			try {
				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// getting GPS status
				final boolean isGPSEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
				// getting network status
				final boolean isNetworkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				if (!(isGPSEnabled | isNetworkEnabled)) {
					// no network provider is enabled
				} else {
					// Both providers report to the shared listener at most every 30 seconds, and
					// only after at least 1000 metres of movement.
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
						30000L, 1000f, locationListener);
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
						30000L, 1000f, locationListener);
					// The GPS fix is preferred; the network fix is used only when GPS has none.
					lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (lastLocation == null) {
						lastLocation = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					}
					if (lastLocation != null) {
						resolveLocation(lastLocation);
					}

				}
			} catch (final Exception ex) {
			}
		}
		final TrackerFactory factory = TrackerFactory.create(this);
		// The shared tracker factory is set to a dispatch interval of 0, with the dry-run flag
		// taken from resources.
		factory.getGlobalTracker().setDispatchInterval(0);
		factory.setDryRun(getResources().getBoolean(R.bool.ga_dryRun));
	}

	public static void stopLocationUpdates() {
		if (locationManager != null) {
			// Removes the shared listener and drops the manager, so a second call does nothing.
			locationManager.removeUpdates(DalviLix.locationListener);
			locationManager = null;
		}
	}

	private void resolveLocation(final Location location) {
		final Geocoder gcd = new Geocoder(this.getApplicationContext());
		List<Address> addresses;
		try {
			// Asks for at most one address and keeps only its country code and locality.
			addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				DalviLix.countryCode = addresses.get(0).getCountryCode();
				DalviLix.cityName = addresses.get(0).getLocality();
			}
		} catch (final IOException e) {
			DalviLix.countryCode = null;
		}
	}

	@Override
	public final void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * synchronized, so two callers cannot build two trackers for the same kind; each kind is
	 * created once and then served from the map.
	 */
	public synchronized Tracker getTracker(final TrackerKind trackerId) {
		if (!trackers.containsKey(trackerId)) {
			final TrackerFactory factory = TrackerFactory.create(this);
			factory.setDryRun(getResources().getBoolean(R.bool.ga_dryRun));

			Tracker tracker = null;
			switch (trackerId) {
				case EC_TRACKER:
					tracker = factory.createTracker(R.xml.app_tracker);
					break;
			}

			tracker.c(true);

			trackers.put(trackerId, tracker);
		}
		return trackers.get(trackerId);
	}
}
