/*
 * Checks the seven daily times from PrayTime for Karachi in winter, London at the equinox and Oslo
 * near midsummer. Each case builds a new calculator with the same method, Asr rule and
 * high-latitude rule, so only the date, place, zone and output format change between cases.
 */
package com.lanmetra.daily;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class PrayTimeTest {

	/**
	 * Fixes the Karachi method, the Shafii Asr rule and angle-based high-latitude adjustment, so
	 * each expected list depends only on the arguments.
	 */
	private static List<String> times(int format, int year, int month, int day,
			double latitude, double longitude, double timeZone) {
		PrayTime prayers = new PrayTime();
		prayers.setTimeFormat(format);
		prayers.setCalcMethod(prayers.Karachi);
		prayers.setAsrJuristic(prayers.Shafii);
		prayers.setAdjustHighLats(prayers.AngleBased);
		// GregorianCalendar counts months from zero, so the month 12 passed here becomes December.
		return prayers.getPrayerTimes(new GregorianCalendar(year, month - 1, day),
				latitude, longitude, timeZone);
	}

	/**
	 * Parses each "HH:MM" into minutes and allows a difference of one minute. Taking min(diff,
	 * 1440 - diff) measures across midnight, so 23:59 against 00:00 gives 1439, then 1, and
	 * passes.
	 */
	private static void assertWithinAMinute(List<String> expected, List<String> actual) {
		assertEquals(actual.toString(), expected.size(), actual.size());
		for (int i = 0; i < expected.size(); i++) {
			String[] e = expected.get(i).split(":"), a = actual.get(i).split(":");
			int diff = Math.abs(Integer.parseInt(e[0]) * 60 + Integer.parseInt(e[1])
					- Integer.parseInt(a[0]) * 60 - Integer.parseInt(a[1]));
			// The last argument of 1 is the delta for the double comparison.
			assertEquals(actual + " at " + i, 0, Math.min(diff, 1440 - diff), 1);
		}
	}

	@Test
	public void givesTheSevenTimesOfADayInOrder() {
		PrayTime p = new PrayTime();
		// In every expected list the fifth and sixth entries are equal.
		assertWithinAMinute(Arrays.asList("05:48", "07:10", "12:28", "15:26", "17:46", "17:46", "19:07"),
				times(p.Time24, 2026, 12, 17, 24.86, 67.01, 5));
	}

	@Test
	public void time12GivesHoursWithAmOrPm() {
		PrayTime p = new PrayTime();
		// Time12 output is compared exactly, with no leading zero on the hour and a lowercase "am"
		// or "pm".
		assertEquals(Arrays.asList("4:10 am", "6:03 am", "12:08 pm", "3:25 pm", "6:13 pm", "6:13 pm", "8:07 pm"),
				times(p.Time12, 2026, 3, 20, 51.5, -0.12, 0));
	}

	@Test
	public void highLatitudesKeepFajrAndIshaWithinAPortionOfTheNight() {
		PrayTime p = new PrayTime();
		// The last time, 00:17, falls after midnight. It passes only because of the wrap-around in
		// assertWithinAMinute.
		assertWithinAMinute(Arrays.asList("02:21", "03:54", "13:19", "18:00", "22:44", "22:44", "00:17"),
				times(p.Time24, 2026, 6, 21, 59.91, 10.75, 2));
	}
}
