package com.lanmetra.adhaan;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.lanmetra.SubmissionApplication;
import com.lanmetra.daily.PrayTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Runs on start, looks up a location, then schedules one exact alarm for the next adhaan and
 * stores its details in preferences.
 */
public class AdhaanService extends Service{

	public final static String TAG = "Adhaan Service";
	double latitude, longitude;
	private static Handler handler = new Handler();
	/**
	 * Shared by all instances; the runnable raises it, so it limits the 3-second location retries
	 * to two. Each start that ends, with or without a location, sets it back to 0.
	 */
	private static int count = 0;
	
	private SharedPreferences.Editor editor = SubmissionApplication.myPrefs.edit();
	
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		getGPS();
		// Restarted by the system after being killed; the start intent is never read, so a null
		// intent is fine.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	 private Runnable gps_runnable = new Runnable()
	    {  	
	        public void run() 
	        {
	       	 count++;
	       	 getGPS();
	        }
	    };
	    
	    public void getGPS() {
			if(SubmissionApplication.gpsTracker.canGetLocation()){
		    	latitude = SubmissionApplication.gpsTracker.getLatitude();
		    	longitude = SubmissionApplication.gpsTracker.getLongitude();
		    	Log.d("Application latitude = " +latitude,"longitude = "+longitude);
		    	// A position of exactly 0,0 is treated as no fix yet.
		    	if(latitude == 0 && longitude == 0)
		    	{
		    		if(count < 2){
		    			handler.postDelayed(gps_runnable, 3000); //wait for 3 seconds upto 2 times to get coordinates
		    		}
		    		else if(count == 2 && (SubmissionApplication.myPrefs.getFloat("LAT", 0) != 0 || SubmissionApplication.myPrefs.getFloat("LNG", 0) != 0)){ //GPS coordinates cant be fetch but got last location and we use that
		    			//get last saved gps coordinates
		    			latitude = SubmissionApplication.myPrefs.getFloat("LAT", 0);
		    			longitude = SubmissionApplication.myPrefs.getFloat("LNG", 0);
		    			count = 0;
		    			getTime(latitude,longitude);
		    		}
		    		else{
		    			count = 0;//no coordinates fetched
		    		}
		    	}
		    	else{
		    		
		    		SharedPreferences.Editor gpsVal = SubmissionApplication.myPrefs.edit();
		    		//save as last location for later fallback
		    		gpsVal.putFloat("LAT", (float) latitude);
		    		gpsVal.putFloat("LNG", (float) longitude);
				    //GPS coordinates fetched alright
		    		
		    		gpsVal.commit();
		    		count = 0;
		    		getTime(latitude,longitude);
		    	}
		    }
		    else{
		    	//GPS is not turned on
		    	if(count < 2)
		    		handler.postDelayed(gps_runnable, 3000); //wait for 3 seconds upto 2 times
		    	else if(SubmissionApplication.myPrefs.getFloat("LAT", 0) != 0 || SubmissionApplication.myPrefs.getFloat("LNG", 0) != 0){ //GPS still off but got last location and we use that
		    		count = 0;
		    		getTime(SubmissionApplication.myPrefs.getFloat("LAT", 0), SubmissionApplication.myPrefs.getFloat("LNG", 0));
		    	}
		    	else
		    		count = 0;
		    }
	    }
	    
	    @SuppressLint({ "SimpleDateFormat", "NewApi" })
		private void getTime(double latitude, double longitude){
			
	    	
			Calendar cal = Calendar.getInstance();
			Log.d("current date: ", cal.getTime() + "");
			
	        TimeZone tZone = cal.getTimeZone();
	        int offset;
	        
	        //set current offset for Daylight saving
	        offset = tZone.getRawOffset();
	        if(tZone.inDaylightTime(new Date())){
	            offset = offset + tZone.getDSTSavings();
	        }
	        // Integer division splits milliseconds into whole hours and minutes: +5:30 is 19800000
	        // ms, giving 5 and 30, and a timezone of 5.5.
	        int offsetHrs =  offset / 1000 / 60 / 60;
	        int offsetMins = offset / 1000 / 60 % 60;
	        
	        
	        Log.d("offset in hours: ",offsetHrs + "");
	        Log.d("offset: in minutes ",offsetMins + "");
	        
	        
			PrayTime prayers = new PrayTime(); 
			
			prayers.setTimeFormat(prayers.Time24);
			prayers.setCalcMethod(prayers.Karachi);
			prayers.setAsrJuristic(prayers.Shafii);
			prayers.setAdjustHighLats(prayers.AngleBased);
			
			double timezone = offsetHrs + offsetMins / 60.0;
			
			Log.d("Timezone = ",timezone + "");
			
			ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone); 
			Log.d("Services PRAYER time = ",prayerTimes + "");
			
			// Times carry only hours and minutes, so every parsed Date lands on the same base day
			// and comparisons are by time of day only.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			
			Log.d("services time = ",sdf.format(cal.getTime()));
			

			Date prayerTime = null;
			Date nextPrayerTime = null;
			Date currentTime = null;
			
			for(int i=0; i< prayerTimes.size(); i++)
			{
				try {
					prayerTime = sdf.parse(prayerTimes.get(i).toUpperCase(Locale.ENGLISH));
					// Current time is round-tripped through the same format so it shares the base
					// day with the prayer times.
					currentTime = sdf.parse(sdf.format(cal.getTime()));
					if(i < 4)
					{
						nextPrayerTime = sdf.parse(prayerTimes.get(i+1).toUpperCase(Locale.ENGLISH));
					}
					else if (i == 4) {
						// Index 5 is never scheduled, so the prayer at index 4 is followed by
						// index 6.
						nextPrayerTime = sdf.parse(prayerTimes.get(6).toUpperCase(Locale.ENGLISH));
					}
					Log.d("prayerTime = " + prayerTime,"nextPrayerTime =  "+ nextPrayerTime);
					//if current time is before prayer time then break; index 1 (sunrise) is skipped
					if(i != 1 && i < 5 && currentTime.before(prayerTime))
					{
						Log.d("prayerTime = ", prayerTime+"");	
						editor.putString("ADHAAN_TIME", prayerTime.toString());
						editor.putInt("ADHAAN_NUMBER", i);
						editor.putString("NEXT_ADHAAN_TIME", nextPrayerTime.toString());
						editor.putInt("ADHAAN_COUNTER", 0);
						editor.commit();
						break;
					}
					if(i == 6 && currentTime.before(prayerTime))
					{
						cal.add(Calendar.DAY_OF_MONTH, 1);
						prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone); 
						Log.d("next day's prayer time = ",prayerTimes + "");
						nextPrayerTime = sdf.parse(prayerTimes.get(0).toUpperCase(Locale.ENGLISH));
						
						//get next day's fajr time
						Log.d("prayerTime = " + prayerTime,"nextPrayerTime =  "+ nextPrayerTime);
						
						editor.putString("ADHAAN_TIME", prayerTime.toString());
						editor.putInt("ADHAAN_NUMBER", 6); //number 6 for isha
						editor.putString("NEXT_ADHAAN_TIME", nextPrayerTime.toString());
						editor.putInt("ADHAAN_COUNTER", 0);
						editor.commit();
					}
					else if (i == 6 && currentTime.after(prayerTime))
					{
						//lets check next day for fajr time
						cal.add(Calendar.DAY_OF_MONTH, 1);
						prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone); //for next day
						Log.d("next day's prayer time = ",prayerTimes + "");
						prayerTime = sdf.parse(prayerTimes.get(0).toUpperCase(Locale.ENGLISH));
						nextPrayerTime = sdf.parse(prayerTimes.get(1).toUpperCase(Locale.ENGLISH));
						Log.d("prayerTime = " + prayerTime,"nextPrayerTime =  "+ nextPrayerTime);
						// Moves the parsed Fajr one day past the base day, so a Fajr at 05:00
						// comes after a current time of 22:00, seven hours later.
						cal.setTime(prayerTime);
						cal.add(Calendar.DAY_OF_MONTH, 1);
						Log.d("new prayerTime = ", cal.getTime()+"");
						prayerTime = cal.getTime(); //now this is next day
						
						if(currentTime.before(cal.getTime())) //if current time is before next day's fajr 
						{
							editor.putString("ADHAAN_TIME", prayerTime.toString());
							editor.putInt("ADHAAN_NUMBER", 0); //number 0 for fajr
							editor.putString("NEXT_ADHAAN_TIME", nextPrayerTime.toString());
							editor.putInt("ADHAAN_COUNTER", 0);
							editor.commit();
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}//end of catch
			}//end of loop
			
	
			try {
				
				// The counter is cleared again even when no prayer matched in the loop.
				editor.putInt("ADHAAN_COUNTER", 0); //reset counter
				editor.commit();
				
				Intent intent = new Intent(AdhaanService.this, AdhaanActivity.class);  
				// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0,
				// leaving one outstanding adhaan alarm.
				PendingIntent pendIntent = PendingIntent.getActivity(AdhaanService.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT); //intent of adhaan activity
				AlarmManager alarm = (AlarmManager)(getSystemService(Context.ALARM_SERVICE));
				
				// Both Dates share the base day, so this is the wait until the prayer: 13:10 to
				// 16:40 is 12600000 ms.
				long timeDiff = prayerTime.getTime() - currentTime.getTime();
				
				Log.d("Time difference in milli secs = ", timeDiff+ "");
					
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
					alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeDiff, pendIntent); //milli sec are added
				}else{
					// exact alarm, since set() may be deferred on API 19+
					alarm.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeDiff , pendIntent);//milli sec are added
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
	
		}

	    
		@Override
		public void onDestroy() {
			super.onDestroy();
		}

}//end of AdhaanService class
