/*
 * Shows a full-screen prayer alert that can appear over the lock screen, builds its title and
 * message from prayer times stored in shared preferences, and plays a looping adhaan while
 * vibrating. The "ADHAAN_COUNTER" preference counts consecutive firings: below 2 the alert plays
 * and the counter is incremented, while at 2 or more it is reset, the pending repeat is cancelled
 * and AdhaanService is started instead. Snooze, or the 28-second countdown ending without a button
 * press, arms a repeating alarm that relaunches this activity every five minutes, and Cancel
 * removes it. The player, vibrator and timer are static, so the click handler and the timer
 * callback share them.
 */
package com.lanmetra.adhaan;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanmetra.R;
import com.lanmetra.SubmissionApplication;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AdhaanActivity extends Activity implements View.OnClickListener {

	/**
	 * Static so onClick and the timer callback reach the player that onCreate created; once
	 * released it cannot be reused, which is why onCreate makes a new one each launch.
	 */
	private static MediaPlayer mediaPlayer;
	private static Vibrator vibrator;
	/**
	 * Either button cancels this timer, so its onFinish cannot re-arm the repeat after a button
	 * exit.
	 */
	private static CountDownTimer counter;
	KeyguardManager km;
	/**
	 * Set only on the path that plays the adhaan; it stays null when onCreate takes the reset path
	 * or parsing fails, hence the null checks in onClick.
	 */
	KeyguardManager.KeyguardLock kl;
	/**
	 * Both buttons set this to 1; onFinish arms the five-minute repeat only while it is 0, and
	 * otherwise resets it to 0.
	 */
	int count = 0;
	String prayerTitle;
	String prayerMessage; 
	private static Button btn_snooze, btn_cancel;
	TextView msg, title;

	private Typeface normalTypeface, boldTypeface;

	/**
	 * This initializer runs before onCreate, so SubmissionApplication.onCreate must already have
	 * set myPrefs.
	 */
	private SharedPreferences.Editor editor = SubmissionApplication.myPrefs
			.edit();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These two flags enables the dialog activity to override keyguard lock screen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// This flag turns the screen on when the activity is shown
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		// This flag is to keep screen on until Alarm is being showed.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.adhaan_dialog);

		normalTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeue.ttf");
		boldTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeue-Bold.ttf");
		
		title = (TextView) findViewById(R.id.dialog_tv_title);
		title.setTypeface(boldTypeface);
		
		msg = (TextView) findViewById(R.id.dialog_tv_message);
		msg.setTypeface(normalTypeface);

		btn_snooze = (Button) findViewById(R.id.dialog_btn_snooze);
		btn_snooze.setOnClickListener(this);
		btn_snooze.setTypeface(normalTypeface);

		btn_cancel = (Button) findViewById(R.id.dialog_btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_cancel.setTypeface(normalTypeface);

		mediaPlayer = new MediaPlayer();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// If ADHAAN_TIME is missing or ADHAAN_NUMBER is -1, the dialog stays on screen with its
		// texts unset and no sound.
		String adhaan_time = SubmissionApplication.myPrefs.getString(
				"ADHAAN_TIME", null);
		int adhaan_number = SubmissionApplication.myPrefs.getInt(
				"ADHAAN_NUMBER", -1);
		String next_adhaan_time = SubmissionApplication.myPrefs.getString(
				"NEXT_ADHAAN_TIME", null);
		
		try {
			if (adhaan_time != null && adhaan_number != -1) {
				long remaining_time;

				// Time zone name taken from the stored Date.toString() text
				String timeZone = adhaan_time.substring(20, adhaan_time.length() - 5);
				Log.d("timezone = ", ".." + timeZone + "..");

				// The zone is quoted as literal text, so parsing skips it and reads both times in
				// the default zone, which keeps their difference consistent.
				DateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss '" + timeZone + "' yyyy",
								Locale.ENGLISH);
				
				Log.d("Shared pref adhaan time = ", formatter.parse(adhaan_time) + "");
				Log.d("Shared pref next adhaan time = ", formatter.parse(next_adhaan_time) + "");

				
				// When both times carry the same date and the next one is not later, it belongs to
				// the following day: Isha at 20:00 and Fajr at 04:30 give 04:30 + 24 h − 20:00 = 8
				// h 30 min.
				if (formatter.parse(next_adhaan_time).after(formatter.parse(adhaan_time))) {
			        remaining_time = formatter.parse(next_adhaan_time).getTime() 
			                - formatter.parse(adhaan_time).getTime();
			    }
			    else {
			        Calendar cal = Calendar.getInstance();
			        cal.setTime(formatter.parse(next_adhaan_time));
			        cal.add(Calendar.DATE, 1);

			        remaining_time = cal.getTime().getTime()
			                - formatter.parse(adhaan_time).getTime();
			    }
				
			    // Splits the milliseconds into clock fields: 30,600,000 ms gives sec 0, min 510 %
			    // 60 = 30, hour 8.
			    long sec = (remaining_time / 1000) % 60;
				long min = (remaining_time / (1000 * 60)) % 60;
				long hour = (remaining_time / (1000 * 60 * 60)) % 60;

				// Formats the next time on a 12-hour clock with AM/PM for the message.
				SimpleDateFormat ClockFormat = new SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH);
				
			    Log.d("time remaining =", remaining_time+"");
				
				// Only 0, 2, 3, 4 and 6 are handled; any other number leaves prayerTitle and
				// prayerMessage null.
				if (adhaan_number == 0) {
					
					prayerTitle = "Time for Dawn Prayer (Salat al-Fajr)";
					prayerMessage = "Dawn Prayer (Salat al-Fajr) will end and Sunrise is at " + 
					ClockFormat.format(formatter.parse(next_adhaan_time)) + " in " + hour + " hours" + ", " + min + " minutes and " + sec + " seconds";
					
				}

				else if (adhaan_number == 2) {

					prayerTitle = "Time for Noon Prayer (Salat-ul-Zuhr)";
					prayerMessage = "Noon Prayer (Salat-ul-Zuhr) will end and Afternoon Prayer (Salat-ul-Asr) will start at " + 
					ClockFormat.format(formatter.parse(next_adhaan_time)) + " in " + hour + " hours"
					+ ", " + min + " minutes and " + sec + " seconds";
				
				}
				
				else if (adhaan_number == 3) {

					prayerTitle = "Time for Afternoon Prayer (Salat-ul-Asr)";
					prayerMessage = "Afternoon Prayer (Sa la t-ul -Asr) will end and Sunset Prayer will start at " + 
					ClockFormat.format(formatter.parse(next_adhaan_time)) + " in " + hour + " hours"
					+ ", " + min + " minutes and " + sec + " seconds";
				
				}
				
				else if (adhaan_number == 4) {

					prayerTitle = "Time for Sunset Prayer (Salat-ul-Maghrib)";
					prayerMessage = "Sunset Prayer (Salat-ul-Maghrib) will end and Night Prayer (Salat-ul-lsha) will start at " + 
					ClockFormat.format(formatter.parse(next_adhaan_time)) + " in " + hour + " hours"
					+ ", " + min + " minutes and " + sec + " seconds";
				
				}
				
				else if (adhaan_number == 6) {

					prayerTitle = "Time for Night Prayer (Salat al-`Isha)";
					prayerMessage = "Night Prayer (Salat al-`Isha) will end and Dawn Prayer (Salat-ul-Fajr) will start at " + 
					ClockFormat.format(formatter.parse(next_adhaan_time)) + " in " + hour + " hours"
					+ ", " + min + " minutes and " + sec + " seconds";
				
				}
				
				title.setText(prayerTitle);
				msg.setText(prayerMessage);
				
				// Reset so the timer's onFinish arms the five-minute repeat unless a button is
				// pressed first.
				count = 0;

				// The counter rises on each playing launch, so the adhaan plays on two consecutive
				// firings (0→1, 1→2) and the third finds 2 and hands off without sound.
				if (SubmissionApplication.myPrefs
						.getInt("ADHAAN_COUNTER", 0) >= 2) {

					editor.putInt("ADHAAN_COUNTER", 0);
					editor.commit();

					// Built with the same target, request code 0 and flag as the snooze alarm, so
					// this PendingIntent matches it and cancel removes the repeat.
					Intent intent = new Intent(this, AdhaanActivity.class);
					PendingIntent pendIntent = PendingIntent.getActivity(this, 0,
							intent, PendingIntent.FLAG_CANCEL_CURRENT);
					AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					alarmManager.cancel(pendIntent);

					// The service is started by action name, with the package set to this app.
					Intent serviceIntent = new Intent(
							AdhaanService.class.getName());
					serviceIntent.setPackage(getPackageName());
					startService(serviceIntent);
					
					// The fresh player is released unused and the activity closes at once.
					mediaPlayer.release();
					finish();

				} else {

					// Incremented before playing, so the stored count already includes this
					// firing.
					editor.putInt("ADHAAN_COUNTER",
							SubmissionApplication.myPrefs.getInt(
									"ADHAAN_COUNTER", 0) + 1);
					editor.commit();

					if (mediaPlayer != null) {
						AdhaanSound(this);
					}

					// The keyguard is disabled only while it is showing; the buttons and the
					// timer's onFinish re-enable it.
					km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
					kl = km.newKeyguardLock("Adhaan");

					if (km.inKeyguardRestrictedInputMode()) {
						kl.disableKeyguard();
					}

				}
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		// Snooze applies the same limit as onCreate: at 2 or more it resets and hands off instead
		// of snoozing.
		if (v.equals(btn_snooze)) {
				
				if (SubmissionApplication.myPrefs.getInt("ADHAAN_COUNTER", 0) >= 2) {
					
					editor.putInt("ADHAAN_COUNTER", 0);
					editor.commit();
					
					Intent intent = new Intent(this, AdhaanActivity.class);
					PendingIntent pendIntent = PendingIntent.getActivity(this, 0,
							intent, PendingIntent.FLAG_CANCEL_CURRENT);
					AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					alarmManager.cancel(pendIntent);
					
					Intent serviceIntent = new Intent(
							AdhaanService.class.getName());
					serviceIntent.setPackage(getPackageName());
					startService(serviceIntent);
					
				} else {
					
					// The first repeat fires five minutes from now and then every five minutes;
					// FLAG_CANCEL_CURRENT with request code 0 replaces any earlier snooze intent.
					Calendar cal = Calendar.getInstance();
					// add 5 minutes to the calendar object
					cal.add(Calendar.MINUTE, 5);

					Intent intent = new Intent(this, AdhaanActivity.class);
					PendingIntent pendIntent = PendingIntent.getActivity(this, 0,
							intent, PendingIntent.FLAG_CANCEL_CURRENT);

					AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
					alarm.setRepeating(AlarmManager.RTC_WAKEUP,
							cal.getTimeInMillis(), 5 * 60 * 1000, pendIntent);
				}
			
			if (kl != null) {
				kl.reenableKeyguard();
			}

			// The timer is cancelled just below, so onFinish will not arm another repeat for this
			// exit.
			count = 1;

			if (counter != null) {
				counter.cancel();
			}

			// Caught so that a player in an invalid state does not skip the vibrator cancel and
			// finish below.
			try {
				mediaPlayer.stop();
				mediaPlayer.release();

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			vibrator.cancel();

			finish();

		} else if (v.equals(btn_cancel)) {

			// Cancel ends the sequence outright: the counter is reset, the repeat alarm is removed
			// and the service is started.
			editor.putInt("ADHAAN_COUNTER", 0);
			editor.commit();
			
			Intent intent = new Intent(this, AdhaanActivity.class);
			PendingIntent pendIntent = PendingIntent.getActivity(this, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendIntent);

			// Unlike the other two service starts, this one names the component explicitly.
			Intent serviceIntent = new Intent(this, AdhaanService.class);
			startService(serviceIntent);

			if (kl != null) {
				kl.reenableKeyguard();
			}

			count = 1;

			if (counter != null) {
				counter.cancel();
			}

			try {
				mediaPlayer.stop();
				mediaPlayer.release();

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			vibrator.cancel();

			finish();
		}
	}

	/**
	 * If loading or preparing fails, the error is logged and no countdown starts, so the alert
	 * stays until a button is pressed.
	 */
	public void AdhaanSound(Context con) {
		try {

			AssetFileDescriptor afd = con.getAssets().openFd("audio/adhaan.m4a");
			// Play the adhaan on the ring stream.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			mediaPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
			// The descriptor can be closed here because setDataSource has already taken its offset
			// and length.
			afd.close();
			mediaPlayer.setLooping(true);
			mediaPlayer.prepare();
			mediaPlayer.start();


			Log.d("media " , "playing");

			// vibrate while playing and stop the audio after 28 seconds.
			CountDown();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void CountDown() {

		// The countdown runs 28 s with a tick every 3 s, giving about nine 500 ms vibrations
		// before onFinish.
		counter = new CountDownTimer(28000, 3000) {

			public void onTick(long millisUntilFinished) {
				
				vibrator.vibrate(500);

			}

			public void onFinish() {

				Log.d("countdown " , "on finish called");

				try {
					// If the player is in an invalid state these calls throw
					// IllegalStateException, and the catch block below performs the same
					// reschedule-and-finish steps.
					if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {

						mediaPlayer.stop();
						mediaPlayer.release();
						vibrator.cancel();

						// The alert timed out without a button press, so the five-minute repeat is
						// armed exactly as snooze does.
						if (count == 0) {

							Calendar cal = Calendar.getInstance();
							// add 5 minutes to the calendar object
							cal.add(Calendar.MINUTE, 5);
							
							Intent intent = new Intent(AdhaanActivity.this, AdhaanActivity.class);
							PendingIntent pendIntent = PendingIntent.getActivity(
											AdhaanActivity.this, 0, intent,
											PendingIntent.FLAG_CANCEL_CURRENT);
							
							AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
							alarm.setRepeating(AlarmManager.RTC_WAKEUP,
									cal.getTimeInMillis(), 5 * 60 * 1000,
									pendIntent);

						} else {
							count = 0;
						}			

						// kl was set in onCreate right after AdhaanSound returned, long before
						// this runs 28 s later.
						kl.reenableKeyguard();
						finish();
					}

				} catch (IllegalStateException e) {
					e.printStackTrace();
					
					if (count == 0) {

						Calendar cal = Calendar.getInstance();
						// add 5 minutes to the calendar object
						cal.add(Calendar.MINUTE, 5);
						
						Intent intent = new Intent(AdhaanActivity.this, AdhaanActivity.class);
						PendingIntent pendIntent = PendingIntent.getActivity(
										AdhaanActivity.this, 0, intent,
										PendingIntent.FLAG_CANCEL_CURRENT);
						
						AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
						alarm.setRepeating(AlarmManager.RTC_WAKEUP,
								cal.getTimeInMillis(), 5 * 60 * 1000,
								pendIntent);

					} else {
						count = 0;
					}
					
					kl.reenableKeyguard();
					finish();
				}

			}
		};

		counter.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home and Back return false without calling super.onKeyDown, which skips the default
		// onKeyDown handling for those keys; every other key goes to super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			// executed when home button pressed
			return false;

		case KeyEvent.KEYCODE_BACK:

			return false;

		default:
			return super.onKeyDown(keyCode, event);
		}

	}

}
