/*
 * Robolectric tests of the adhaan service's planning. For a given local hour, they check which
 * prayer the service stores as next: its index in PrayTime's order in ADHAAN_NUMBER, its time in
 * ADHAAN_TIME and the following prayer in NEXT_ADHAAN_TIME. They also check that it sets exactly
 * one exact RTC_WAKEUP alarm whose intent opens AdhaanActivity at about that time. Two tests cover
 * a missing fix and show the service waits and then falls back to the saved LAT and LNG. alarms()
 * is shared with AdhaanActivityTest, which reads the same shadow alarm list.
 */
package com.lanmetra.adhaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

import com.lanmetra.Places;
import com.lanmetra.SubmissionApplication;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdhaanServiceTest {

	private static final TimeZone ZONE = TimeZone.getDefault();
	private static final long HOUR = 3600 * 1000;

	@After
	public void restoreZone() {
		TimeZone.setDefault(ZONE);
	}

	private static SharedPreferences prefs() {
		return SubmissionApplication.myPrefs;
	}

	/** Starts the service as the app does and returns the alarms it set. */
	private static List<ScheduledAlarm> start() {
		// Flags 0 and start id 1, as in a plain startService call.
		Robolectric.buildService(AdhaanService.class).create().startCommand(0, 1);
		return alarms();
	}

	static List<ScheduledAlarm> alarms() {
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE);
		return shadowOf(alarms).getScheduledAlarms();
	}

	/**
	 * Checks there is exactly one alarm, that it wakes the device, and that its wait from now
	 * falls inside the open window. For example, at 9 with Dhuhr near 12 the wait is about 3 h, so
	 * the window is 2.5 to 3.5 h.
	 */
	private static void assertAlarmIn(List<ScheduledAlarm> alarms, double fromHours, double toHours) {
		assertEquals(1, alarms.size());
		ScheduledAlarm alarm = alarms.get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
		assertTrue(wait / (double) HOUR + " h", wait > fromHours * HOUR && wait < toHours * HOUR);
		assertEquals(AdhaanActivity.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void storesTheNextPrayerAndSetsOneExactAlarmForTheAlarmScreen() {
		Places.fix(0.01, Places.clockAt(9)); // after Sunrise, which is skipped: Dhuhr comes next
		List<ScheduledAlarm> alarms = start();
		// Index 2 is Dhuhr in PrayTime's order (Fajr 0, Sunrise 1, Dhuhr 2), and the next entry,
		// near 15:00, is Asr.
		assertEquals(2, prefs().getInt("ADHAAN_NUMBER", -1));
		assertTrue(prefs().getString("ADHAAN_TIME", ""), prefs().getString("ADHAAN_TIME", "").matches(".* 1[12]:\\d\\d:00 .*"));
		assertTrue(prefs().getString("NEXT_ADHAAN_TIME", ""), prefs().getString("NEXT_ADHAAN_TIME", "").matches(".* 1[45]:\\d\\d:00 .*"));
		assertAlarmIn(alarms, 2.5, 3.5);
	}

	@Test
	public void beforeFajrTheNextPrayerIsFajrAndThenSunrise() {
		Places.fix(0.01, Places.clockAt(3));
		List<ScheduledAlarm> alarms = start();
		// At 3, Fajr near 04:45 is about 1.75 h away, and Sunrise near 06:00 follows it.
		assertEquals(0, prefs().getInt("ADHAAN_NUMBER", -1));
		assertTrue(prefs().getString("NEXT_ADHAAN_TIME", "").matches(".* 0[56]:\\d\\d:00 .*"));
		assertAlarmIn(alarms, 1, 2.5);
	}

	@Test
	public void afterIshaTheNextPrayerIsTomorrowsFajr() {
		Places.fix(0.01, Places.clockAt(23));
		List<ScheduledAlarm> alarms = start();
		assertEquals(0, prefs().getInt("ADHAAN_NUMBER", -1));
		assertTrue(prefs().getString("ADHAAN_TIME", "").matches("... Jan 02 0[45]:\\d\\d:00 .*"));
		// At 23, the next Fajr is tomorrow near 04:45, about 5.75 h away.
		assertAlarmIn(alarms, 5, 6.5);
	}

	@Test
	public void withoutAFixItRetriesTwiceThenUsesTheSavedLocation() {
		double longitude = Places.clockAt(9);
		prefs().edit().putFloat("LAT", 0.01f).putFloat("LNG", (float) longitude).commit();
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// With the GPS on but no location given, the first start finds no fix and sets no alarm.
		assertTrue(start().isEmpty());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Three looper seconds later, nothing is stored yet; three more, and the service has used
		// the saved location to plan Dhuhr.
		assertNull(prefs().getString("ADHAAN_TIME", null));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(2, prefs().getInt("ADHAAN_NUMBER", -1));
		assertAlarmIn(alarms(), 2.5, 3.5);
	}

	@Test
	public void withTheLocationOffItRetriesTwiceThenUsesTheSavedLocation() {
		double longitude = Places.clockAt(9);
		prefs().edit().putFloat("LAT", 0.01f).putFloat("LNG", (float) longitude).commit();
		// With both providers off, the same fallback appears after six looper seconds.
		Places.noLocation();
		assertTrue(start().isEmpty());
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(2, prefs().getInt("ADHAAN_NUMBER", -1));
		assertAlarmIn(alarms(), 2.5, 3.5);
	}
}
