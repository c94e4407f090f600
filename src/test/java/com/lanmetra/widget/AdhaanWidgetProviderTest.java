/*
 * Runs AdhaanWidgetProvider under Robolectric. Each test places widgets through the shadow
 * AppWidgetManager, which runs the provider's update, and then reads the views built for each
 * widget id. Before placing widgets, the tests call Places.fix or Places.noLocation, and the
 * expected views depend on which one was called. The last test sends the enabled and disabled
 * broadcasts straight to onReceive and reads the shadow AlarmManager's list of alarms.
 */
package com.lanmetra.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanmetra.Places;
import com.lanmetra.R;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdhaanWidgetProviderTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	/**
	 * These are the six text views that must hold a formatted time.
	 */
	private static final int[] TIMES = { R.id.tv_fajr, R.id.tv_sunrise, R.id.tv_zuhr, R.id.tv_asr,
			R.id.tv_maghrib, R.id.tv_isha };

	private int place() {
		// Returns the new widget id. The shadow builds the widget from R.layout.adhaan_widget and
		// runs the provider's update for it.
		return widgets.createWidget(AdhaanWidgetProvider.class, R.layout.adhaan_widget);
	}

	private void assertShowsTheTimes(int widget) {
		View view = widgets.getViewFor(widget);
		for (int id : TIMES) {
			String time = ((TextView) view.findViewById(id)).getText().toString();
			// The time needs a hour of one or two digits, two minute digits, a space and an
			// uppercase AM or PM.
			assertTrue(time, time.matches("\\d{1,2}:\\d\\d [AP]M"));
		}
		assertEquals(View.VISIBLE, view.findViewById(R.id.ll_timings).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.btn_refresh).getVisibility());
	}

	private void assertShowsOnlyRefresh(int widget) {
		View view = widgets.getViewFor(widget);
		// Showing only refresh hides the titles row as well as the timings.
		assertEquals(View.GONE, view.findViewById(R.id.ll_titles).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.ll_timings).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.btn_refresh).getVisibility());
	}

	private List<ScheduledAlarm> alarms() {
		// Lists the alarms that are still set, so a cancelled alarm drops out of this list.
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	@Test
	public void anUpdateWithAFixShowsTheSixTimesInUpperCase() {
		Places.fix(24.86, 67.01);
		assertShowsTheTimes(place());
	}

	@Test
	public void withoutALocationOnlyRefreshShowsAndRefreshRedrawsEveryWidget() {
		Places.noLocation();
		// Both widgets are placed while no location is set.
		int first = place(), second = place();
		assertShowsOnlyRefresh(first);
		assertShowsOnlyRefresh(second);

		Places.fix(24.86, 67.01);
		widgets.reconstructWidgetViewAsIfPhoneWasRotated(first); // views built anew from the last update
		// The click fires the refresh button's pending intent, and the resulting broadcast waits
		// on the main looper.
		widgets.getViewFor(first).findViewById(R.id.btn_refresh).performClick();
		// Runs the queued broadcast so the provider has handled it before the checks below.
		ShadowLooper.idleMainLooper();
		assertShowsTheTimes(first);
		// The second widget also shows the times, though only the first was clicked.
		assertShowsTheTimes(second);
	}

	@Test
	public void enablingSetsTheDailyAlarmAtOneMinutePastMidnightAndDisablingCancelsIt() {
		// A plain AppWidgetProvider sends this action to onEnabled.
		new AdhaanWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		assertEquals(1, alarms().size());
		ScheduledAlarm daily = alarms().get(0);
		assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(daily.getTriggerAtMs());
		// The trigger falls at 00:01 local time and must be later than now, so it is the next
		// 00:01 to come.
		assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(1, at.get(Calendar.MINUTE));
		assertTrue(daily.getTriggerAtMs() > System.currentTimeMillis());
		// The saved intent of the alarm's PendingIntent carries the provider's own update action.
		assertEquals(AdhaanWidgetProvider.ADHAAN_WIDGET_UPDATE,
				shadowOf(daily.operation).getSavedIntent().getAction());

		new AdhaanWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertTrue(alarms().isEmpty());
	}
}
