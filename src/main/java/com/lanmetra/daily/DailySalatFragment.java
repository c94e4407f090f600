/*
 * Shows one day of prayer times as a page, where the page position is the number of days after
 * today: the location, the date, the current clock time and, on page 0 only, a live countdown to
 * the next prayer time. onResume runs getTime first, which computes six times for the page's date
 * from the stored coordinates into time1–time6. It then runs timeRemainingCounter, which fills the
 * field that sets the countdown timer's length, and then systemTime, which starts the background
 * clock thread and the timer. onPause stops both. Tapping the clock speaks a summary through the
 * parent pager's TextToSpeech and spins the clock face. DateHijri converts a day offset into an
 * Islamic calendar date string.
 */
package com.lanmetra.daily;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmetra.R;
import com.lanmetra.SubmissionApplication;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 
 * @category showing prayer times, date to the user.
 */
@SuppressLint("SimpleDateFormat")
public class DailySalatFragment extends Fragment implements View.OnClickListener,
		DailySalatViewPagerFragment.LocationUpdater {
	protected static final String TAG = DailySalatFragment.class.getName();
	private static final String ARG_POSITION = "position";
	// variables declaration
	private View rootView;
	private ImageView imageViewMainMenu, pointer;
	private TextView textViewlocationCity, systemTime, textViewlocationCountry,
			salatRemainingTime, textViewCurrentDate;
	TextView textViewnexus7;
	private RelativeLayout rl_middle_clock;
	Handler mHandler;
	String nexus;

	/**
	 * Days added to today for this page, read from the arguments; 0 is today and is the only page
	 * with the clock and the countdown.
	 */
	private int position;

	private Typeface normalTypeface;

	private Typeface boldTypeface;

	/**
	 * Epoch milliseconds of the six parsed times for this page's date, set together by getTime and
	 * read by timeRemainingCounter, speakOut and the clock thread; they stay 0 until a parse
	 * succeeds.
	 */
	private long time1, time2, time3, time4, time5, time6;

	/**
	 * Static, so each onCreateView overwrites it and it points at the view of the most recently
	 * created page.
	 */
	public static PercentView percentView;

	public static RelativeLayout rl_fake;

	/**
	 * Raw 12-hour strings from PrayTime, later joined to the date and parsed into time1–time6.
	 */
	private String hour1;

	private String hour2;

	private String hour3;

	private String hour4;

	private String hour5;

	private String hour6;

	String prayerTitle;

	String prayerMessage;

	int remainingHour;
	int remainingMin;
	int remainingSec;

	AnalogClock analogClock;
	/**
	 * Holds the last wait computed by timeRemainingCounter(); its value at systemTime() becomes
	 * the CountDownTimer length, so it must be computed before systemTime runs.
	 */
	private long timeRemainingCounter = 0;
	private long curTime;
	/**
	 * Last countdown split into hours, minutes and seconds, written on each tick and read by
	 * speakOut, so the spoken numbers are those of the most recent tick.
	 */
	private long diffSeconds;
	private long diffMinutes;
	private long diffHours;
	int flag = 0;
	private Thread t;
	private CountDownTimer countDown;

	/**
	 * Passes the position through the arguments Bundle rather than a constructor so the fragment
	 * framework can rebuild the page with the same day offset.
	 */
	public static DailySalatFragment newInstance(int position) {
		DailySalatFragment f = new DailySalatFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(ARG_POSITION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_home, container, false);

		rl_fake = (RelativeLayout) rootView.findViewById(R.id.rl_fake);
		rl_middle_clock = (RelativeLayout) rootView
				.findViewById(R.id.rl_middle_clock);
		pointer = (ImageView) rootView.findViewById(R.id.pointer);

		// Both fonts are loaded from the assets once per view creation and shared by the text
		// views below.
		normalTypeface = Typeface.createFromAsset(rootView.getContext()
				.getAssets(), "fonts/HelveticaNeue.ttf");
		boldTypeface = Typeface.createFromAsset(rootView.getContext()
				.getAssets(), "fonts/HelveticaNeue-Bold.ttf");

		textViewlocationCity = (TextView) rootView
				.findViewById(R.id.textViewlocationCity);
		textViewlocationCity.setTypeface(boldTypeface);
		textViewlocationCountry = (TextView) rootView
				.findViewById(R.id.textViewlocationCountry);
		textViewlocationCountry.setTypeface(boldTypeface);
		textViewCurrentDate = (TextView) rootView
				.findViewById(R.id.textViewCurrentDate);
		textViewCurrentDate.setTypeface(boldTypeface);
		salatRemainingTime = (TextView) rootView
				.findViewById(R.id.salatRemainingTime);
		salatRemainingTime.setTypeface(normalTypeface);

		systemTime = (TextView) rootView.findViewById(R.id.systemTime);
		systemTime.setTypeface(normalTypeface);

		imageViewMainMenu = (ImageView) rootView
				.findViewById(R.id.imageViewMainMenu);
		imageViewMainMenu.setOnClickListener(this);

		percentView = (PercentView) rootView.findViewById(R.id.percentView);

		// On large screens percentView gets a 20-pixel margin on every side; other layout params
		// are left as set in the layout.
		if (isTablet(rootView.getContext())) {

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) percentView.getLayoutParams();
			params.setMargins(20, 20, 20, 20); // left, top, right, bottom

			percentView.setLayoutParams(params);
		}

		// Only page 0 gets the clock tap handler and shows the countdown and clock text; later
		// pages hide both but keep their space, since INVISIBLE still takes up layout.
		if (position == 0) {
			analogClock = (AnalogClock) rootView.findViewById(R.id.analogClock);
			analogClock.setOnClickListener(clockListener);
			pointer.setOnClickListener(this);
			analogClock.setVisibility(View.VISIBLE);
			salatRemainingTime.setVisibility(View.VISIBLE);
			systemTime.setVisibility(View.VISIBLE);
		} else {
			salatRemainingTime.setVisibility(View.INVISIBLE);
			systemTime.setVisibility(View.INVISIBLE);
		}

		// if not null location (city, state), display that information to
		// user
		if (DailySalatViewPagerFragment.city != null
				&& !DailySalatViewPagerFragment.city.equals("")) {
			// For US locations the city is shown with the state, e.g. "Austin, Texas"; otherwise
			// the city alone. With no city, the state fills the city line instead.
			if (DailySalatViewPagerFragment.country_code.equals("US")) {
				textViewlocationCity
						.setText(DailySalatViewPagerFragment.city + ", "
								+ DailySalatViewPagerFragment.state);
			} else {
				textViewlocationCity.setText(DailySalatViewPagerFragment.city);
			}
			textViewlocationCountry
					.setText(DailySalatViewPagerFragment.country);
		} else if (DailySalatViewPagerFragment.state != null
				&& !DailySalatViewPagerFragment.state.equals("")) {
			textViewlocationCity.setText(DailySalatViewPagerFragment.state);
			textViewlocationCountry
					.setText(DailySalatViewPagerFragment.country);
		}

		return rootView;

	}

	// check Is it tab or phone
	public static boolean isTablet(Context context) {
		// Masks the size bits of screenLayout, so both large and extra-large screens count as
		// tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * A method to read system time and Display it on the screen for clock.
	 */
	@SuppressLint("SimpleDateFormat")
	private void systemTime() {
		Calendar cal = Calendar.getInstance();
		// Shifts the shown date by the page offset, so page 2 shows the day after tomorrow.
		cal.add(Calendar.DATE, position);
		SimpleDateFormat date = new SimpleDateFormat("EEEE, MMM dd, yyyy",
				Locale.ENGLISH);

		String textViewCurrentDateandTime = date.format(cal.getTime());
		textViewCurrentDate.setText(textViewCurrentDateandTime);

		// Loops until interrupted, refreshing systemTime once a second. Every systemTime() call,
		// including the one in each onResume, starts another thread, and onPause interrupts it.
		t = new Thread() {

			@Override
			public void run() {
				try {
					while (!isInterrupted()) {

						Thread.sleep(1000);
						((Activity) rootView.getContext())
								.runOnUiThread(new Runnable() {
									@Override
									public void run() {

										// Runs on the UI thread about once a second and writes the
										// current time in 12-hour form, e.g. "09:05 PM", to
										// systemTime.
										SimpleDateFormat prayerTimeFormatter = new SimpleDateFormat(
												"hh:mm a");
										final Calendar cal1 = Calendar
												.getInstance();
										cal1.add(Calendar.DATE, position);
										final Calendar cal2 = Calendar
												.getInstance();
										cal2.add(Calendar.DATE, position);
										final Calendar cal3 = Calendar
												.getInstance();
										cal3.add(Calendar.DATE, position);
										final Calendar cal4 = Calendar
												.getInstance();
										cal4.add(Calendar.DATE, position);
										final Calendar cal5 = Calendar
												.getInstance();
										cal5.add(Calendar.DATE, position);
										final Calendar cal6 = Calendar
												.getInstance();
										cal6.add(Calendar.DATE, position);

										cal1.setTimeInMillis(time1);
										cal2.setTimeInMillis(time2);
										cal3.setTimeInMillis(time3);
										cal4.setTimeInMillis(time4);
										cal5.setTimeInMillis(time5);
										cal6.setTimeInMillis(time6);

										String currentTimeString = prayerTimeFormatter
												.format(new Date());
										systemTime
												.setText(currentTimeString);
									}
								});
					}
				} catch (InterruptedException e) {
				}
			}
		};
		t.start();

		if (position == 0) {
			// The timer length only decides when onFinish restarts it. Each tick recomputes the
			// wait from the clock, so the display never uses millisUntilFinished. onPause cancels it.
			countDown = new CountDownTimer(timeRemainingCounter,
					1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					long timeMilli = timeRemainingCounter();// update time
					// Worked example: timeMilli 4,200,000 gives 0 seconds, 10 minutes and 1 hour,
					// shown as "01:10:00".
					diffSeconds = timeMilli / 1000 % 60;
					diffMinutes = timeMilli / (60 * 1000) % 60;
					diffHours = timeMilli / (60 * 60 * 1000) % 60;

					// Under one minute only the seconds are shown with a leading space, e.g. "
					// 45".
					if (diffHours == 00 && diffMinutes == 00) {
						salatRemainingTime.setText(" "
								+ pad(diffSeconds));

					} else {
						salatRemainingTime
								.setText(pad(diffHours)
										+ ":" + pad(diffMinutes)
										+ ":" + pad(diffSeconds));
					}
				}

				@Override
				public void onFinish() {
					// Restarting on finish keeps the countdown running past each prayer time,
					// since each tick reads the clock again.
					start();
				}
			}.start();
		}
	}

	/**
	 * methods which return next prayer time remaining counter.
	 * 
	 * @return remaining time
	 */

	public long timeRemainingCounter() {
		curTime = 0;
		curTime = System.currentTimeMillis();

		// Between two neighbouring times the wait is to the later one; e.g. time2 at 06:10 with
		// now at 05:00 gives 70 minutes, or 4,200,000 ms. The first range includes time1 and the
		// later ranges exclude their start, so each instant matches one branch.
		if (curTime >= time1 && curTime <= time2) {
			timeRemainingCounter = time2 - curTime;
		} else if (curTime > time2 && curTime <= time3) {
			timeRemainingCounter = time3 - curTime;
		} else if (curTime > time3 && curTime <= time4) {
			timeRemainingCounter = time4 - curTime;
		} else if (curTime > time4 && curTime <= time5) {
			timeRemainingCounter = time5 - curTime;
		} else if (curTime > time5 && curTime <= time6) {
			timeRemainingCounter = time6 - curTime;
		} else {

			// Before time1 the wait is to time1 of the same day; after time6 it is to time1 plus
			// 24 hours, which uses this day's dawn value as the next day's estimate.
			long oneDay = 60 * 60 * 24 * 1000;
			if (time1 > curTime) {
				timeRemainingCounter = time1 - curTime;
			} else {
				timeRemainingCounter = time1 + oneDay - curTime;
			}
		}

		return timeRemainingCounter;
	}

	/**
	 * on Click event
	 */
	@Override
	public void onClick(View v) {

		if (v.equals(imageViewMainMenu)) {

		}

	}

	/**
	 * Attached to the analog clock on page 0 only; a tap speaks first and then starts the
	 * rotation.
	 */
	View.OnClickListener clockListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			speakOut();
			clockRotate();
		}
	};

	/**
	 * Here is method which provide the speaking functionality for daily prayer
	 * time useing TTS.
	 */

	private void speakOut() {
		// Works in whole seconds, so the ranges compare time1–time6 divided by 1000 with the
		// current second.
		long currentTime = System.currentTimeMillis() / 1000;
		SimpleDateFormat prayerTimeFormatter = new SimpleDateFormat("hh:mm a");
		final Calendar cal1 = Calendar.getInstance();
		final Calendar cal2 = Calendar.getInstance();
		final Calendar cal3 = Calendar.getInstance();
		final Calendar cal4 = Calendar.getInstance();
		final Calendar cal5 = Calendar.getInstance();
		final Calendar cal6 = Calendar.getInstance();

		cal1.setTimeInMillis(time1);
		cal2.setTimeInMillis(time2);
		cal3.setTimeInMillis(time3);
		cal4.setTimeInMillis(time4);
		cal5.setTimeInMillis(time5);
		cal6.setTimeInMillis(time6);

		String prayerTime1 = prayerTimeFormatter.format(cal1.getTime());
		String prayerTime2 = prayerTimeFormatter.format(cal2.getTime());
		String prayerTime3 = prayerTimeFormatter.format(cal3.getTime());
		String prayerTime4 = prayerTimeFormatter.format(cal4.getTime());
		String prayerTime5 = prayerTimeFormatter.format(cal5.getTime());
		String prayerTime6 = prayerTimeFormatter.format(cal6.getTime());

		// Each range names the next time and appends the countdown fields from the last tick; both
		// ends are inclusive, so at a boundary second the earlier branch wins. Times outside every
		// range fall to the final message about the next dawn.
		if (currentTime >= (time1 / 1000) && currentTime <= (time2 / 1000)) {
			prayerMessage = "Time for Dawn Prayer Sunrise is at "
					+ prayerTime2 + " in " + diffHours + " hours, "
					+ diffMinutes + " minutes and " + diffSeconds + " seconds";
		} else if (currentTime >= (time2 / 1000) && currentTime <= (time3 / 1000)) {
			prayerMessage = "Noon Prayer will start at " + prayerTime3
					+ " in " + diffHours + " hours, " + diffMinutes
					+ " minutes and " + diffSeconds + " seconds";
		} else if (currentTime >= (time3 / 1000) && currentTime <= (time4 / 1000)) {
			prayerMessage = "Noon Prayer will end and Afternoon Prayer will start at "
					+ prayerTime4 + " in " + diffHours + " hours, "
					+ diffMinutes + " minutes and " + diffSeconds + " seconds";
		} else if (currentTime >= (time4 / 1000) && currentTime <= (time5 / 1000)) {
			prayerMessage = "Afternoon Prayer will end and Sunset Prayer will start at "
					+ prayerTime5 + " in " + diffHours + " hours, "
					+ diffMinutes + " minutes and " + diffSeconds + " seconds";
		} else if (currentTime >= (time5 / 1000) && currentTime <= (time6 / 1000)) {
			prayerMessage = "Sunset Prayer will end and Night Prayer will start at "
					+ prayerTime6 + " in " + diffHours + " hours, "
					+ diffMinutes + " minutes and " + diffSeconds + " seconds";
		} else {
			prayerMessage = "Night Prayer will end and Dawn Prayer will start at "
					+ prayerTime1 + " in " + diffHours + " hours, "
					+ diffMinutes + " minutes and " + diffSeconds + " seconds";
		}

		// QUEUE_FLUSH: a new tap cuts off a message still being spoken.
		DailySalatViewPagerFragment.tts.setPitch(1.0f);
		DailySalatViewPagerFragment.tts.setSpeechRate(1.0f);
		DailySalatViewPagerFragment.tts
				.speak(prayerMessage, TextToSpeech.QUEUE_FLUSH, null);
	}

	public void clockRotate() {
		((Activity) rootView.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Rotates the clock area one full turn about its own centre.
					RotateAnimation rotateAnimation = new RotateAnimation(0,
							360, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);

					rotateAnimation.setInterpolator(new LinearInterpolator());
					// One turn takes 18 seconds at a constant speed, and fillAfter keeps the final
					// angle once it ends.
					rotateAnimation.setDuration(18000);
					rotateAnimation.setFillAfter(true);

					rl_middle_clock.setDrawingCacheEnabled(true);
					rl_middle_clock.startAnimation(rotateAnimation);

				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * method designed to read date and time values which is then given to
	 * prayerTime API.
	 */
	@SuppressLint("SimpleDateFormat")
	public void getTime() {
		double latitude = 0;
		double longitude = 0;

		// Missing coordinates read as 0, so the times are then computed for latitude 0, longitude
		// 0.
		latitude = SubmissionApplication.myPrefs.getFloat("LAT", 0);
		longitude = SubmissionApplication.myPrefs.getFloat("LNG", 0);

		// method to get date
		Calendar cal = Calendar.getInstance(); // creates calendar
		// The calendar is moved to the page's day, so the times, the time zone offset and the date
		// string below all refer to that day.
		cal.add(Calendar.DATE, position);
		Log.d("date for : ", "" + cal.getTime());
		// method to get Timezone
		TimeZone z = cal.getTimeZone();
		// Daylight saving is judged at the date in cal, so a page several days ahead uses that
		// day's offset.
		int offset = z.getRawOffset();
		if (z.inDaylightTime(cal.getTime())) {
			offset = offset + z.getDSTSavings();
		}
		// Example: an offset of 19,800,000 ms gives 5 hours and 30 minutes, so timeZone is 5.5.
		// Integer division keeps the sign, so -12,600,000 ms gives -3 and -30, and timeZone is
		// -3.5.
		int offsetHrs = offset / 1000 / 60 / 60;
		int offsetMins = offset / 1000 / 60 % 60;

		// Declaring the Prayertime class
		PrayTime prayers = new PrayTime();
		// The calculation uses 12-hour output, the Karachi method, the Shafii Asr rule and
		// angle-based high-latitude adjustment; the 12-hour output must match the "h:mm a" parse
		// pattern below.
		prayers.setTimeFormat(prayers.Time12);
		prayers.setCalcMethod(prayers.Karachi);
		prayers.setAsrJuristic(prayers.Shafii);
		prayers.setAdjustHighLats(prayers.AngleBased);

		double timeZone = offsetHrs + offsetMins / 60.0;

		Log.d("Timezone = ", timeZone + "");
		ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, latitude,
				longitude, timeZone);
		Log.d("daily prayer time = ", prayerTimes + "");
		// Indexes 0 to 4 go to hour1–hour5 and index 6 to hour6; index 5 is not stored, and a
		// shorter list leaves the later strings with their earlier values.
		for (int i = 0; i < prayerTimes.size(); i++) {
			if (i == 0) {
				hour1 = prayerTimes.get(i);
			} else if (i == 1) {
				hour2 = prayerTimes.get(i);
			} else if (i == 2) {
				hour3 = prayerTimes.get(i);
			} else if (i == 3) {
				hour4 = prayerTimes.get(i);
			} else if (i == 4) {
				hour5 = prayerTimes.get(i);
			} else if (i == 6) {
				hour6 = prayerTimes.get(i);
			}
		}

		SimpleDateFormat h_mm_a = new SimpleDateFormat("yyyy-MM-dd h:mm a",
				Locale.ENGLISH);

		// Every time is parsed before any is assigned, so if one parse fails all six time fields
		// keep their earlier values and only the stack trace is printed.
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
					Locale.ENGLISH);

			String dateString = formatter.format(cal.getTime());
			System.out.println("current day is: " + dateString);

			// Each string is joined to the page date before parsing, e.g. "2024-03-10 5:12 AM", so
			// every time is an instant on that day in the default time zone.
			Date d1 = h_mm_a.parse(dateString + " " + hour1);
			Date d2 = h_mm_a.parse(dateString + " " + hour2);
			Date d3 = h_mm_a.parse(dateString + " " + hour3);
			Date d4 = h_mm_a.parse(dateString + " " + hour4);
			Date d5 = h_mm_a.parse(dateString + " " + hour5);
			Date d6 = h_mm_a.parse(dateString + " " + hour6);

			time1 = d1.getTime();
			time2 = d2.getTime();
			time3 = d3.getTime();
			time4 = d4.getTime();
			time5 = d5.getTime();
			time6 = d6.getTime();

			System.out.println("time" + time4 + " current time is: "
					+ System.currentTimeMillis() / 1000);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * convert 2 digit
	 */
	private static String pad(long c) {
		// Pads to two digits: 5 gives "05", while 12 stays "12".
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The order matters: getTime sets the times, timeRemainingCounter uses them to size the
		// countdown, and systemTime then starts the clock thread and the timer with that length.
		getTime();
		if (position == 0) {
			timeRemainingCounter();
		}
		systemTime();
		if (DailySalatViewPagerFragment.city != null
				&& !DailySalatViewPagerFragment.city.equals("")) {
			if (DailySalatViewPagerFragment.country_code.equals("US")) {
				textViewlocationCity.setText(DailySalatViewPagerFragment.city
						+ ", " + DailySalatViewPagerFragment.state);
			} else {
				textViewlocationCity.setText(DailySalatViewPagerFragment.city);
			}
			textViewlocationCountry
					.setText(DailySalatViewPagerFragment.country);
		} else if (DailySalatViewPagerFragment.state != null
				&& !DailySalatViewPagerFragment.state.equals("")) {
			textViewlocationCity.setText(DailySalatViewPagerFragment.state);
			textViewlocationCountry
					.setText(DailySalatViewPagerFragment.country);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Interrupting ends the sleep in the clock thread and so its loop; cancelling the timer
		// stops the ticks until the next onResume starts fresh ones.
		t.interrupt();
		if (countDown != null) {
			countDown.cancel();
		}
	}

	@Override
	public void update() {
		// Called through the LocationUpdater interface when the location changes, and applies the
		// same display rules as onCreateView and onResume.
		if (DailySalatViewPagerFragment.city != null
				&& !DailySalatViewPagerFragment.city.equals("")) {
			if (DailySalatViewPagerFragment.country_code.equals("US")) {
				textViewlocationCity.setText(DailySalatViewPagerFragment.city
						+ ", " + DailySalatViewPagerFragment.state);
			} else {
				textViewlocationCity.setText(DailySalatViewPagerFragment.city);
			}
			textViewlocationCountry
					.setText(DailySalatViewPagerFragment.country);
		} else if (DailySalatViewPagerFragment.state != null
				&& !DailySalatViewPagerFragment.state.equals("")) {
			textViewlocationCity.setText(DailySalatViewPagerFragment.state);
			textViewlocationCountry
					.setText(DailySalatViewPagerFragment.country);
		}
	}

	public static class DateHijri {
		/**
		 * Returns a remainder that is never negative for a positive m, e.g. gmod(-3, 7) is 4 where
		 * -3 % 7 is -3.
		 */
		static double gmod(double n, double m) {
			return (((n % m) + m) % m);
		}

		/**
		 * Returns an array of 8 values for today plus days: the Gregorian day, month and year, the
		 * weekday, and the Islamic day, month and year, in the slots listed at the end.
		 */
		static double[] kuwaiticalendar(boolean adjust, int days) {
			// Stores the calculated values in a double array which is
			// returned at end by the function.
			double[] myRes = new double[8];
			Calendar today = Calendar.getInstance();
			today.add(Calendar.DATE, days);
			int adj = adjust ? 0 : 1;

			if (adjust) {
				int adjustmili = (86400000 * adj);
				long todaymili = today.getTimeInMillis() + adjustmili;

				today.setTimeInMillis(todaymili);
			}
			// Calendar.MONTH is zero-based, so month runs 0–11 here, and the next step adds 1.
			double day = today.get(Calendar.DAY_OF_MONTH);
			double month = today.get(Calendar.MONTH);
			double year = today.get(Calendar.YEAR);

			// *******************************************
			// Gregorian to Julian Conversion Algorithm
			// *******************************************
			double m = month + 1;
			double y = year;
			// January and February are counted as months 13 and 14 of the year before, e.g.
			// January gives m 13 and y one less.
			if (m < 3) {
				y -= 1;
				m += 12;
			}
			double a = Math.floor(y / 100);
			double b = 2 - a + Math.floor(a / 4);
			if (y < 1583)
				b = 0;
			if (y == 1582) {
				if (m > 10)
					b = -10;
				if (m == 10) {
					b = 0;
					if (day > 4)
						b = -10;
				}
			}
			// Gives the Julian day number for the date, where b holds the Gregorian correction set
			// above.
			double jd = Math.floor(365.25 * (y + 4716))
					+ Math.floor(30.6001 * (m + 1)) + day + b - 1524;

			// *******************************************
			// Julian to Islamic Conversion Algorithm
			// *******************************************

			b = 0;
			// The Julian day is converted back to a calendar date; the results go into day, month
			// and year, which are reused for the output.
			if (jd > 2299160) {
				a = Math.floor((jd - 1867216.25) / 36524.25);
				b = 1 + a - Math.floor(a / 4);
			}
			double bb = jd + b + 1524;
			double cc = Math.floor((bb - 122.1) / 365.25);
			double dd = Math.floor(365.25 * cc);
			double ee = Math.floor((bb - dd) / 30.6001);
			day = (bb - dd) - Math.floor(30.6001 * ee);
			month = ee - 1;
			if (ee > 13) {
				cc += 1;
				month = ee - 13;
			}
			year = cc - 4716;
			// gmod keeps the weekday in 1–7 even for negative inputs, and the result is stored
			// less 1 as 0–6.
			double wd = gmod(jd + 1, 7) + 1;
			double iyear = 10631.0 / 30.0;
			double epochastro = 1948084;
			double shift1 = 8.01 / 60;
			double z = jd - epochastro;
			// The day count from the epoch is split into whole 10631-day cycles of 30 years each,
			// plus the remainder z, from which the year in the cycle and the month are found.
			double cyc = Math.floor(z / 10631.0);
			z = z - (10631 * cyc);
			double j = Math.floor((z - shift1) / iyear);
			double iy = 30 * cyc + j;
			z = z - Math.floor(j * iyear + shift1);
			double im = Math.floor((z + 28.5001) / 29.5);
			// A month value of 13 is held at 12, so month indexes stay within the 12 names.
			if (im == 13)
				im = 12;
			double id = z - Math.floor(29.5001 * im - 29);

			// Slot 3 is never written and stays 0; months are stored less 1 as 0-based indexes.
			myRes[0] = day; // calculated day (CE)
			myRes[1] = month - 1; // calculated month (CE)
			myRes[2] = year; // calculated year (CE)
			myRes[4] = wd - 1; // day of week
			myRes[5] = id; // islamic day
			myRes[6] = im - 1; // islamic month
			myRes[7] = iy; // islamic year

			return myRes;
		}

		/**
		 * Builds text of the form "Month DD, YYYY AH" with a two-digit day, e.g. "Rajab 07";
		 * addDays shifts the date in the same way as a page position.
		 */
		static String writeIslamicDate(int addDays) {
			String[] iMonthNames = { "Muharram", "Safar", "Rabi' I",
					"Rabi' II", "Jumada I", "Jumada II", "Rajab", "Sha'ban",
					"Ramadan", "Shawwal", "Dhu al-Qi'dah", "Dhu al-Hijjah" };
			boolean dayTest = true;
			double[] iDate = kuwaiticalendar(dayTest, addDays);
			// The month name comes from slot 6 as a 0-based index into the 12 names, so it must
			// lie in 0–11.
			String outputIslamicDate = iMonthNames[(int) iDate[6]]
					+ " "
					+ new DecimalFormat("00").format((int) iDate[5])
					+ ", "
					+ (int) iDate[7] + " AH";
			return outputIslamicDate;
		}
	}
}
