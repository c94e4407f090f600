package com.lanmetra.daily;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The day's prayer times from the sun's position: Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib and
 * Isha, in that order, in local time for the given place and time zone.
 */
public class PrayTime {

	// Time formats
	public final int Time24 = 0; // "HH:mm"
	public final int Time12 = 1; // "h:mm am"

	// Calculation method: University of Islamic Sciences, Karachi (Fajr and Isha at 18 degrees,
	// Maghrib at sunset)
	public final int Karachi = 1;

	// Asr juristic method: Shafii, the shadow's length plus its noon length
	public final int Shafii = 0;

	// High latitudes: Fajr and Isha within 18/60 of the night
	public final int AngleBased = 3;

	private static final double TWILIGHT_ANGLE = 18;
	private static final double SUNRISE_ANGLE = 0.833;
	private static final String INVALID_TIME = "-----";
	private static final int NO_ADJUSTMENT = 0;

	private int timeFormat = Time24;
	private int asrJuristic = Shafii;
	private int adjustHighLats = NO_ADJUSTMENT;

	private double latitude;
	private double julianDate;

	public void setTimeFormat(int timeFormat) {
		this.timeFormat = timeFormat;
	}

	// Karachi is the one method the app uses: its angles are the constants above.
	public void setCalcMethod(int calcMethod) {
	}

	public void setAsrJuristic(int asrJuristic) {
		this.asrJuristic = asrJuristic;
	}

	public void setAdjustHighLats(int adjustHighLats) {
		this.adjustHighLats = adjustHighLats;
	}

	public ArrayList<String> getPrayerTimes(Calendar date, double latitude,
			double longitude, double timeZone) {
		this.latitude = latitude;
		julianDate = julianDate(date.get(Calendar.YEAR),
				date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH))
				- longitude / (15 * 24);

		// First guesses in hours, refined once by computing each time at its own moment.
		double[] times = { 5, 6, 12, 13, 18, 18, 18 };
		times = computeTimes(times);
		for (int i = 0; i < times.length; i++) {
			times[i] += timeZone - longitude / 15;
		}
		if (adjustHighLats == AngleBased) {
			adjustHighLatTimes(times);
		}

		ArrayList<String> result = new ArrayList<String>();
		for (double time : times) {
			result.add(format(time));
		}
		return result;
	}

	private double[] computeTimes(double[] times) {
		double fajr = sunAngleTime(TWILIGHT_ANGLE, times[0] / 24, true);
		double sunrise = sunAngleTime(SUNRISE_ANGLE, times[1] / 24, true);
		double dhuhr = midDay(times[2] / 24);
		double asr = asrTime(1 + asrJuristic, times[3] / 24);
		double sunset = sunAngleTime(SUNRISE_ANGLE, times[4] / 24, false);
		double isha = sunAngleTime(TWILIGHT_ANGLE, times[6] / 24, false);
		return new double[] { fajr, sunrise, dhuhr, asr, sunset, sunset, isha };
	}

	// Fajr no earlier and Isha no later than 18/60 of the night from sunrise and sunset.
	private void adjustHighLatTimes(double[] times) {
		double night = timeDiff(times[4], times[1]);
		double portion = TWILIGHT_ANGLE / 60 * night;
		if (Double.isNaN(times[0]) || timeDiff(times[0], times[1]) > portion) {
			times[0] = times[1] - portion;
		}
		if (Double.isNaN(times[6]) || timeDiff(times[4], times[6]) > portion) {
			times[6] = times[4] + portion;
		}
	}

	private String format(double time) {
		if (Double.isNaN(time)) {
			return INVALID_TIME;
		}
		time = fixHour(time + 0.5 / 60); // round to the minute
		int hours = (int) Math.floor(time);
		int minutes = (int) Math.floor((time - hours) * 60);
		String mm = (minutes < 10 ? "0" : "") + minutes;
		if (timeFormat == Time12) {
			return ((hours + 11) % 12 + 1) + ":" + mm + (hours >= 12 ? " pm" : " am");
		}
		return (hours < 10 ? "0" : "") + hours + ":" + mm;
	}

	// Time of solar noon, in hours, at the day portion t.
	private double midDay(double t) {
		return fixHour(12 - sunPosition(julianDate + t)[1]);
	}

	// Time at which the sun is the given angle below the horizon, before or after noon.
	private double sunAngleTime(double angle, double t, boolean beforeNoon) {
		double decl = sunPosition(julianDate + t)[0];
		double noon = midDay(t);
		double hourAngle = darccos((-dsin(angle) - dsin(decl) * dsin(latitude))
				/ (dcos(decl) * dcos(latitude))) / 15;
		return noon + (beforeNoon ? -hourAngle : hourAngle);
	}

	// Asr: an object's shadow is its length times the factor plus its noon shadow.
	private double asrTime(int factor, double t) {
		double decl = sunPosition(julianDate + t)[0];
		double angle = -darccot(factor + dtan(Math.abs(latitude - decl)));
		return sunAngleTime(angle, t, false);
	}

	// The sun's declination and the equation of time (in hours) for a Julian day.
	private static double[] sunPosition(double jd) {
		double d = jd - 2451545.0;
		double g = fixAngle(357.529 + 0.98560028 * d);
		double q = fixAngle(280.459 + 0.98564736 * d);
		double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
		double e = 23.439 - 0.00000036 * d;
		double ra = fixHour(darctan2(dcos(e) * dsin(l), dcos(l)) / 15);
		double declination = darcsin(dsin(e) * dsin(l));
		double equationOfTime = q / 15 - ra;
		return new double[] { declination, equationOfTime };
	}

	private static double julianDate(int year, int month, int day) {
		if (month <= 2) {
			year -= 1;
			month += 12;
		}
		double a = Math.floor(year / 100.0);
		double b = 2 - a + Math.floor(a / 4);
		return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1))
				+ day + b - 1524.5;
	}

	// Hours from time1 forward to time2.
	private static double timeDiff(double time1, double time2) {
		return fixHour(time2 - time1);
	}

	private static double fixAngle(double a) {
		return a - 360 * Math.floor(a / 360);
	}

	private static double fixHour(double h) {
		return h - 24 * Math.floor(h / 24);
	}

	private static double dsin(double d) {
		return Math.sin(Math.toRadians(d));
	}

	private static double dcos(double d) {
		return Math.cos(Math.toRadians(d));
	}

	private static double dtan(double d) {
		return Math.tan(Math.toRadians(d));
	}

	private static double darcsin(double x) {
		return Math.toDegrees(Math.asin(x));
	}

	private static double darccos(double x) {
		return Math.toDegrees(Math.acos(x));
	}

	private static double darctan2(double y, double x) {
		return Math.toDegrees(Math.atan2(y, x));
	}

	private static double darccot(double x) {
		return Math.toDegrees(Math.atan(1 / x));
	}
}
