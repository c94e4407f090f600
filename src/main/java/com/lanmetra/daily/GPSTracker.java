package com.lanmetra.daily;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The phone's position from the GPS or the network provider: their last known location, kept
 * current by location updates. Latitude, longitude and altitude read 0 without a fix.
 */
public class GPSTracker implements LocationListener {

	private static final long MIN_TIME_MS = 60 * 1000;
	private static final float MIN_DISTANCE_M = 10;

	private final LocationManager locationManager;
	private Location location;

	public GPSTracker(Context context) {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS comes last, so its fix wins over the network's.
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER,
				LocationManager.GPS_PROVIDER }) {
			if (locationManager.isProviderEnabled(provider)) {
				locationManager.requestLocationUpdates(provider, MIN_TIME_MS,
						MIN_DISTANCE_M, this);
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null) {
					location = last;
				}
			}
		}
	}

	public boolean canGetLocation() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	public double getAltitude() {
		return location == null ? 0 : location.getAltitude();
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
