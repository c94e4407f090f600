package com.lanmetra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Sets up the host's GPS fix, the geocoder's address and the time zone for the tests. */
public class Places {

	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Turns the GPS and the network provider off. */
	public static void noLocation() {
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
	}

	/** Turns the GPS on and gives it this fix; the network provider stays off. */
	public static void fix(double latitude, double longitude) {
		LocationManager lm = locationManager();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAltitude(10);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(lm).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
	}

	public static void address(String city, String state, String country, String countryCode) {
		Address address = new Address(Locale.US);
		address.setLocality(city);
		address.setAdminArea(state);
		address.setCountryName(country);
		address.setCountryCode(countryCode);
		HostGeocoder.addresses = Collections.singletonList(address);
	}

	/**
	 * Sets the default time zone so that the local time now is about the given hour, and returns
	 * the longitude whose sun keeps that zone's clock, so that near the equator Fajr comes near
	 * 04:45, Sunrise 06:00, Dhuhr 12:00 and Isha 19:15.
	 */
	public static double clockAt(double hour) {
		double utcHour = System.currentTimeMillis() % 86400000L / 3600000.0;
		double offset = hour - utcHour;
		int minutes = (int) Math.round((offset - 24 * Math.round(offset / 24)) * 60);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
				minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
		return minutes / 4.0;
	}
}
