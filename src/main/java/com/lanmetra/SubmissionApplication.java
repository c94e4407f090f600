/*
 * Creates the shared preferences store and location tracker once at process start, exposing both
 * through static fields that other classes read directly.
 */
package com.lanmetra;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanmetra.daily.GPSTracker;

public class SubmissionApplication extends Application{
	
	public static SharedPreferences myPrefs;
	public static GPSTracker gpsTracker;
	
	@Override
	public void onCreate() {
		super.onCreate();
		myPrefs = getSharedPreferences("Alarm_Prefs" , Context.MODE_PRIVATE);
		gpsTracker = new GPSTracker(getApplicationContext());
	}

}
