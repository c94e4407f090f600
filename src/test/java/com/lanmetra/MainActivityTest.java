/*
 * Robolectric tests of the home screen: saving the location, showing the place, starting the
 * adhaan service, the dated pages and their indicator dots, rotation, pause and resume, the dial's
 * sectors and the spoken next prayer. Each test first sets the GPS fix, the geocoder's address and
 * sometimes the default time zone through Places. It then launches MainActivity through start(),
 * which leaves the controller in a field for later lifecycle steps. The default zone and locale
 * are captured once and restored after every test, because several tests change them.
 */
package com.lanmetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmetra.adhaan.AdhaanService;
import com.lanmetra.daily.DailySalatViewPagerFragment;
import com.lanmetra.daily.PrayTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Read when the class loads, before any test has changed the defaults, so restoreZone can put
	 * back the real host values.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();
	private static final Locale LOCALE = Locale.getDefault();
	/**
	 * Set by start(); the rotation and pause tests drive the same activity's lifecycle through it.
	 */
	private ActivityController<MainActivity> controller;

	@After
	public void restoreZone() {
		TimeZone.setDefault(ZONE);
		Locale.setDefault(LOCALE);
	}

	/**
	 * Callers set the fix and address first, so they are already in place when setup() runs
	 * create, start and resume.
	 */
	private MainActivity start() throws InterruptedException {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The clock thread updates the time after one real second; the countdown ticks each second.
		Thread.sleep(1500);
		// The real sleep lets the clock thread post its update, and the one looper second lets a
		// countdown tick run before any text is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return controller.get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The tag is the one a FragmentPagerAdapter gives its pages. A page the pager has not yet
	 * created is not found, so pages further on are read only after moving the pager to them.
	 */
	private static View page(MainActivity activity, int position) {
		Fragment pager = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		return pager.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager_home + ":" + position).getView();
	}

	/**
	 * Today plus the given days in the default zone, formatted as full weekday, short month,
	 * two-digit day and year in English, the form the page's date label is compared with.
	 */
	private static String date(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		return new SimpleDateFormat("EEEE, MMM dd, yyyy", Locale.ENGLISH).format(day.getTime());
	}

	@Test
	public void startWithAFixSavesTheLocationShowsThePlaceAndStartsTheService() throws Exception {
		Places.fix(24.86, 67.01);
		Places.address("Karachi", "Sindh", "Pakistan", "PK");
		MainActivity activity = start();
		assertEquals(24.86f, SubmissionApplication.myPrefs.getFloat("LAT", 0), 1e-4);
		assertEquals(67.01f, SubmissionApplication.myPrefs.getFloat("LNG", 0), 1e-4);
		// Places.fix always gives the fix an altitude of 10, so the saved ALT float must read 10.
		assertEquals(10f, SubmissionApplication.myPrefs.getFloat("ALT", 0), 1e-4);
		assertEquals("Karachi", text(page(activity, 0), R.id.textViewlocationCity));
		assertEquals("Pakistan", text(page(activity, 0), R.id.textViewlocationCountry));
		assertEquals(AdhaanService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		// A non-null static shows the home screen created its text-to-speech engine.
		assertTrue(DailySalatViewPagerFragment.tts != null);
	}

	@Test
	public void startWithoutAFixSaysTheLocationIsNotAvailable() throws Exception {
		// With both providers off, the app has no location and reports it with a toast.
		Places.noLocation();
		start();
		assertEquals("Location not available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pagesShowTheirDaysTodayWithClockCountdownAndTimeAndTheDotsFollow() throws Exception {
		Places.fix(24.86, 67.01);
		Places.address("Karachi", "Sindh", "Pakistan", "PK");
		MainActivity activity = start();
		View today = page(activity, 0), tomorrow = page(activity, 1);
		assertEquals(date(0), text(today, R.id.textViewCurrentDate));
		// The countdown is either hours, minutes and seconds, or a space and two digits.
		assertTrue(text(today, R.id.salatRemainingTime).matches("\\d\\d:\\d\\d:\\d\\d| \\d\\d"));
		assertTrue(text(today, R.id.systemTime).matches("\\d\\d:\\d\\d [AP]M"));
		assertEquals(View.VISIBLE, today.findViewById(R.id.analogClock).getVisibility());
		assertEquals(date(1), text(tomorrow, R.id.textViewCurrentDate));
		// Only today's page shows the countdown and the system time; later pages keep these views
		// but hide them.
		assertEquals(View.INVISIBLE, tomorrow.findViewById(R.id.salatRemainingTime).getVisibility());
		assertEquals(View.INVISIBLE, tomorrow.findViewById(R.id.systemTime).getVisibility());

		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.page_indicator);
		// The active dot shares one drawable instance, so assertSame and assertNotSame show which
		// dot is highlighted.
		assertEquals(8, dots.getChildCount());
		Object active = ((ImageView) dots.getChildAt(0)).getDrawable();
		DailySalatViewPagerFragment.pager.setCurrentItem(3);
		// Running the looper lets the page-change callback move the highlight before the dots are
		// checked.
		ShadowLooper.idleMainLooper();
		assertSame(active, ((ImageView) dots.getChildAt(3)).getDrawable());
		assertNotSame(active, ((ImageView) dots.getChildAt(0)).getDrawable());
		assertEquals(date(3), text(page(activity, 3), R.id.textViewCurrentDate));

		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		ShadowLooper.idleMainLooper();
		// The same instance after the change shows the activity was not recreated, yet the pager
		// returns to page 0 and the highlight follows it.
		assertSame(activity, controller.get());
		assertEquals(0, DailySalatViewPagerFragment.pager.getCurrentItem());
		assertSame(active, ((ImageView) dots.getChildAt(0)).getDrawable());
		assertNotSame(active, ((ImageView) dots.getChildAt(3)).getDrawable());
	}

	@Test
	public void pausedTheHomeScreenStopsItsClockAndCountdownAndResumedRestartsThem() throws Exception {
		Places.fix(24.86, 67.01);
		View today = page(start(), 0);
		TextView time = (TextView) today.findViewById(R.id.systemTime);
		TextView countdown = (TextView) today.findViewById(R.id.salatRemainingTime);
		// The short sleep and idle let work already posted finish before the texts are blanked, so
		// only updates arriving after the pause could refill them.
		controller.pause();
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
		time.setText("");
		countdown.setText("");
		Thread.sleep(1500);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Neither the clock nor the countdown may write anything over 1.5 real seconds and two
		// looper seconds while paused.
		assertEquals("", time.getText().toString() + countdown.getText());
		controller.resume();
		Thread.sleep(1500);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(time.getText().length() > 0 && countdown.getText().length() > 0);
	}

	@Test
	public void aPlaceInTheUnitedStatesShowsCityAndState() throws Exception {
		Places.fix(40.71, -74.0);
		Places.address("New York", "New York", "United States", "US");
		// For a US address the city label shows the city and the state joined by a comma.
		assertEquals("New York, New York", text(page(start(), 0), R.id.textViewlocationCity));
	}

	@Test
	public void theDialDrawsSixLabelledSectorsForThePagersDay() throws Exception {
		Places.fix(24.86, 67.01);
		Places.address("Karachi", "Sindh", "Pakistan", "PK");
		MainActivity activity = start();
		DailySalatViewPagerFragment.pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();

		final List<String> labels = new ArrayList<String>();
		final List<Float> starts = new ArrayList<Float>();
		// Records what the dial draws: each label's text in order and each arc's start angle in
		// order.
		Canvas canvas = new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				labels.add(text);
			}

			@Override
			public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
				starts.add(start);
			}
		};
		// GMT+05:00 with an hour of daylight time from tomorrow on, so the day shown, two days on, has it
		Calendar start = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:00"));
		start.add(Calendar.DATE, 1);
		Calendar end = (Calendar) start.clone();
		// The rule's end date lies 31 days before its start date, so within the yearly cycle
		// daylight time runs from tomorrow round to that end date and covers the day two days on.
		end.add(Calendar.DATE, -31);
		TimeZone.setDefault(new SimpleTimeZone(5 * 3600000, "DST", start.get(Calendar.MONTH),
				start.get(Calendar.DAY_OF_MONTH), 0, 0, end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH), 0, 0));
		Locale.setDefault(Locale.KOREAN); // other AM and PM names
		// The dial is drawn only after the zone and locale change, so the labels and angles it
		// records must already reflect them.
		page(activity, 2).findViewById(R.id.percentView).draw(canvas);

		PrayTime prayers = new PrayTime();
		prayers.setTimeFormat(prayers.Time12);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 2);
		// The zone is 6, the raw offset of 5 plus the hour of daylight time. The float literals
		// match the LAT and LNG floats the app saved, so these times agree with the dial's.
		List<String> t = prayers.getPrayerTimes(day, 24.86f, 67.01f, 6);
		List<String> expected = new ArrayList<String>();
		String[] names = { "Dawn ", "Sunrise ", "Noon ", "Afternoon ", "Sunset ", "", "Night " };
		// Index 5, Maghrib, equals Sunset in PrayTime, so the dial has no sector for it: six
		// sectors for seven times, with a separate sector counter.
		for (int i = 0, sector = 0; i < 7; i++) {
			if (i != 5) {
				expected.add(names[i] + t.get(i).toUpperCase(Locale.ENGLISH));
				Calendar at = Calendar.getInstance();
				at.setTime(new SimpleDateFormat("h:mm a", Locale.ENGLISH).parse(t.get(i)));
				float hours = at.get(Calendar.HOUR_OF_DAY) + at.get(Calendar.MINUTE) / 60f;
				// Each hour is 15 degrees, and midnight sits at 270. For example, 06:00 gives 90 +
				// 270 = 360, or 0, and 12:00 gives 450, or 90.
				assertEquals(t.get(i), (hours * 15 + 270) % 360, starts.get(sector++), 0.01);
			}
		}
		assertEquals(expected, labels);
		assertEquals(6, starts.size());
	}

	@Test
	public void tappingTheClockSpeaksTheNextPrayerAndTurnsTheClock() throws Exception {
		// clockAt(9) makes it about 9 local time at a longitude whose sun keeps the zone's clock,
		// so near the equator Noon, around 12:00, is the next prayer.
		Places.fix(0.01, Places.clockAt(9));
		View today = page(start(), 0);
		today.findViewById(R.id.analogClock).performClick();
		assertTrue(shadowOf(DailySalatViewPagerFragment.tts).getLastSpokenText(), shadowOf(DailySalatViewPagerFragment.tts)
				.getLastSpokenText().matches("Noon Prayer will start at 1[12]:\\d\\d [AP]M in \\d hours, \\d+ minutes and \\d+ seconds"));
		// After the tap, the middle clock runs an 18-second animation.
		assertEquals(18000, today.findViewById(R.id.rl_middle_clock).getAnimation().getDuration());
	}

	@Test
	public void afterIshaTheCountdownAndTheSpeechTurnToTomorrowsFajr() throws Exception {
		// At 23, Isha near 19:15 has passed, and tomorrow's Fajr near 04:45 is about 5 h 45 min,
		// or 345 minutes, away: inside the 5-to-7-hour window below.
		Places.fix(0.01, Places.clockAt(23));
		View today = page(start(), 0);
		String[] countdown = text(today, R.id.salatRemainingTime).split(":");
		// The first two countdown fields are hours and minutes, turned into minutes.
		int minutes = Integer.parseInt(countdown[0]) * 60 + Integer.parseInt(countdown[1]);
		assertTrue(text(today, R.id.salatRemainingTime), minutes > 5 * 60 && minutes < 7 * 60);
		today.findViewById(R.id.analogClock).performClick();
		String spoken = shadowOf(DailySalatViewPagerFragment.tts).getLastSpokenText();
		assertTrue(spoken, spoken.matches("Night Prayer will end and Dawn Prayer will start at 0[45]:\\d\\d AM in [56] hours, .*"));
	}
}
