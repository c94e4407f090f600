/*
 * Shows a home-screen widget with the day's prayer times for the device's current location. A
 * daily repeating alarm is set when the first widget instance is placed and cancelled when the
 * last one is removed. That alarm's update action and the refresh button's action both reach
 * onReceive, which runs getGPS for every instance. getGPS reads the shared location tracker,
 * stores a usable fix in shared preferences and passes it to updateAppWidget, which computes times
 * with PrayTime. Without a fix, the widget shows only the refresh button.
 */
package com.lanmetra.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.lanmetra.R;
import com.lanmetra.SubmissionApplication;
import com.lanmetra.daily.PrayTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AdhaanWidgetProvider extends AppWidgetProvider {

	/**
	 * Action sent when btn_refresh is tapped.
	 */
	public static String WIDGET_REFRESH = "com.lanmetra.widget.ADHAAN_WIDGET_REFRESH";
	/**
	 * Action sent by the daily alarm registered in onEnabled.
	 */
	public static String ADHAAN_WIDGET_UPDATE = "com.lanmetra.widget.ADHAAN_WIDGET_UPDATE";

	/**
	 * Last fix read by getGPS, shared by all instances and overwritten on each read.
	 */
	private static double latitude, longitude;

	private static AlarmManager alarmManager;
	private static PendingIntent pendingIntent;

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// super.onReceive first dispatches the standard widget broadcasts to onUpdate, onEnabled
		// and onDisabled. Only the two custom actions reach this branch.
		if (ADHAAN_WIDGET_UPDATE.equals(intent.getAction()) || WIDGET_REFRESH.equals(intent.getAction())) {
			ComponentName thiswidget = new ComponentName(context.getPackageName(), getClass().getName());
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thiswidget);
			for (int appWidgetId : appWidgetIds) {
				getGPS(context, appWidgetManager, appWidgetId);
			}
		}
	}

	/**
	 * Request code 0 with FLAG_UPDATE_CURRENT gives an equal PendingIntent on every call. That is
	 * why the one built in onDisabled matches the one registered in onEnabled, and cancel can
	 * remove the alarm.
	 */
	private PendingIntent adhaanUpdateIntent(Context context) {
		Intent myIntent = new Intent(ADHAAN_WIDGET_UPDATE);
		pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Log.d("Widget Provider disabled", "Turning off timer");
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(adhaanUpdateIntent(context));
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Log.d("Widget Provider enabled.", "Starting timer to update widget every day");
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// next 00:01 local time
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Only hour and minute are set, so seconds and milliseconds keep the current values.
		// Example: at 14:30, today's 00:01 is in the past, so time is negative and the target
		// moves to tomorrow's 00:01. At 00:00:30, today's 00:01 is still ahead and is used.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 1);
		long time = calendar.getTimeInMillis() - System.currentTimeMillis();
		if (time < 0) {
			calendar.add(Calendar.DATE, 1);
			time = calendar.getTimeInMillis() - System.currentTimeMillis();
		}
		Log.d("Alarm = ", "" + time);
		// RTC does not wake the device, so an alarm due while the device sleeps is delivered when
		// it next wakes. The interval is one day.
		alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, adhaanUpdateIntent(context));
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		final int N = appWidgetIds.length;
		Log.d("Updating Widgets.", "Fetching Adhaan Timings");

		// Perform this loop procedure for each App Widget that belongs to this
		// provider
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];

			Intent active = new Intent(WIDGET_REFRESH);
			// Uses request code 0, the same as the refresh intents built in getGPS.
			PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0, active, PendingIntent.FLAG_UPDATE_CURRENT);
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.adhaan_widget);
			views.setOnClickPendingIntent(R.id.btn_refresh, actionPendingIntent);

			// The click handler is pushed before the location lookup; getGPS sets it again on the
			// views it pushes when no fix is available.
			appWidgetManager.updateAppWidget(appWidgetId, views);

			getGPS(context, appWidgetManager, appWidgetId);

		}
	}

	public static void getGPS(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		if (SubmissionApplication.gpsTracker.canGetLocation()) {
			latitude = SubmissionApplication.gpsTracker.getLatitude();
			longitude = SubmissionApplication.gpsTracker.getLongitude();
			Log.d("widget latitude = " + latitude, "longitude = " + longitude);
			// A fix of exactly (0, 0) is treated as no location. The widget then hides the times
			// and shows only the refresh button.
			if (latitude == 0 && longitude == 0) {
				RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.adhaan_widget);
				views.setViewVisibility(R.id.btn_refresh, View.VISIBLE);
				views.setOnClickPendingIntent(R.id.btn_refresh, PendingIntent.getBroadcast(context, 0, new Intent(WIDGET_REFRESH), PendingIntent.FLAG_UPDATE_CURRENT));
				views.setViewVisibility(R.id.ll_titles, View.GONE);
				views.setViewVisibility(R.id.ll_timings, View.GONE);
				appWidgetManager.updateAppWidget(appWidgetId, views);
			} else {
				SharedPreferences.Editor editor = SubmissionApplication.myPrefs.edit();
				// Coordinates are narrowed to float before saving. commit writes synchronously.
				editor.putFloat("LAT", ((float) latitude));
				editor.putFloat("LNG", ((float) longitude));
				editor.commit();

				updateAppWidget(context, appWidgetManager, appWidgetId, latitude, longitude);
			}
		} else {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.adhaan_widget);
			views.setViewVisibility(R.id.btn_refresh, View.VISIBLE);
			views.setOnClickPendingIntent(R.id.btn_refresh, PendingIntent.getBroadcast(context, 0, new Intent(WIDGET_REFRESH), PendingIntent.FLAG_UPDATE_CURRENT));
			views.setViewVisibility(R.id.ll_titles, View.GONE);
			views.setViewVisibility(R.id.ll_timings, View.GONE);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, double latitude, double longitude) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.adhaan_widget);

		Calendar cal = Calendar.getInstance();
		TimeZone tz = cal.getTimeZone();

		/* local UTC offset in hours, including daylight saving */
		int tzOffset = tz.getRawOffset();
		if (tz.inDaylightTime(new Date())) {
			tzOffset = tzOffset + tz.getDSTSavings();
		}
		// Example: +05:30 is 19,800,000 ms, giving tzHr 5, tzMin 30 and timezone 5.5. For −03:30,
		// Java truncation makes both parts negative (−3 and −30), giving −3.5.
		int tzHr = tzOffset / 1000 / 60 / 60;
		int tzMin = tzOffset / 1000 / 60 % 60;

		double timezone = tzHr + tzMin / 60.0;

		PrayTime prayers = new PrayTime();
		prayers.setTimeFormat(prayers.Time12);
		prayers.setCalcMethod(prayers.Karachi);
		prayers.setAsrJuristic(prayers.Shafii);
		prayers.setAdjustHighLats(prayers.AngleBased);
		// The indexes used below follow PrayTime's list order. Index 5 is not displayed, and Isha
		// comes from index 6.
		ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone);
		// If any step throws, for example because the list is too short, the update is dropped and
		// the widget keeps its previous views.
		try {
			views.setTextViewText(R.id.tv_fajr, prayerTimes.get(0).toUpperCase(Locale.ENGLISH));
			views.setTextViewText(R.id.tv_sunrise, prayerTimes.get(1).toUpperCase(Locale.ENGLISH));
			views.setTextViewText(R.id.tv_zuhr, prayerTimes.get(2).toUpperCase(Locale.ENGLISH));
			views.setTextViewText(R.id.tv_asr, prayerTimes.get(3).toUpperCase(Locale.ENGLISH));
			views.setTextViewText(R.id.tv_maghrib, prayerTimes.get(4).toUpperCase(Locale.ENGLISH));
			views.setTextViewText(R.id.tv_isha, prayerTimes.get(6).toUpperCase(Locale.ENGLISH));
			// On success, the refresh button is hidden and the titles and timings rows are shown
			// again.
			views.setViewVisibility(R.id.btn_refresh, View.GONE);
			views.setViewVisibility(R.id.ll_titles, View.VISIBLE);
			views.setViewVisibility(R.id.ll_timings, View.VISIBLE);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
