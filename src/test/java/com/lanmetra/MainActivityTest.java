package com.lanmetra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.lanmetra.adhaan.AdhaanService;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static MainActivity start(double latitude, double longitude, String city, String country) {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAltitude(10);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.US);
		address.setLocality(city);
		address.setCountryName(country);
		address.setCountryCode("PK");
		HostGeocoder.addresses = Collections.singletonList(address);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	@Test
	public void startWithAFixSavesTheLocationShowsThePlaceAndStartsTheService() {
		MainActivity activity = start(24.86, 67.01, "Karachi", "Pakistan");
		assertEquals(24.86f, SubmissionApplication.myPrefs.getFloat("LAT", 0), 1e-4);
		assertEquals(67.01f, SubmissionApplication.myPrefs.getFloat("LNG", 0), 1e-4);
		assertEquals("Karachi", ((TextView) activity.findViewById(R.id.textViewlocationCity)).getText().toString());
		assertEquals("Pakistan", ((TextView) activity.findViewById(R.id.textViewlocationCountry)).getText().toString());
		assertEquals(AdhaanService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}
}
