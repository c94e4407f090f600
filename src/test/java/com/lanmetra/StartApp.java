package com.lanmetra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README), not a test: launches the launcher activity in Robolectric with
 * a GPS fix and the geocoder's address from the command line, runs the main looper for a few
 * seconds and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(Double.parseDouble(System.getProperty("lat", "24.86")));
		fix.setLongitude(Double.parseDouble(System.getProperty("lng", "67.01")));
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.getDefault());
		address.setLocality(System.getProperty("city", "Karachi"));
		address.setAdminArea(System.getProperty("state", "Sindh"));
		address.setCountryName(System.getProperty("country", "Pakistan"));
		address.setCountryCode(System.getProperty("countryCode", "PK"));
		HostGeocoder.addresses = Collections.singletonList(address);

		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int second = 0; second < 3; second++) {
			Thread.sleep(1000);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		System.out.println("\n== Home screen ==");
		for (int id : new int[] { R.id.textViewlocationCity, R.id.textViewlocationCountry,
				R.id.textViewCurrentDate, R.id.salatRemainingTime, R.id.systemTime }) {
			System.out.println(home.getResources().getResourceEntryName(id) + ": "
					+ ((TextView) home.findViewById(id)).getText());
		}
	}
}
