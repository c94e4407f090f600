package com.lanmetra;

import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		Places.fix(Double.parseDouble(System.getProperty("lat", "24.86")),
				Double.parseDouble(System.getProperty("lng", "67.01")));
		Places.address(System.getProperty("city", "Karachi"), System.getProperty("state", "Sindh"),
				System.getProperty("country", "Pakistan"), System.getProperty("countryCode", "PK"));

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
