/*
 * Robolectric tests of the alarm screen that the adhaan service's alarm opens. Before each test,
 * the zone is set so it is about 9 local time and the service is started, which stores Dhuhr as
 * the next prayer and schedules the alarm. ring() fires the latest alarm and builds the activity
 * from the intent it started. The tests then check the dialog's text, sound and vibration. They
 * also check what snooze, cancel and the unanswered timeout leave behind: the 5-minute repeat
 * alarm, a service restart and the stored counter. Media players are recorded in creation order,
 * so players.get(n) is the player of the (n+1)th showing.
 */
package com.lanmetra.adhaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.TextView;

import com.lanmetra.Places;
import com.lanmetra.R;
import com.lanmetra.SubmissionApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class AdhaanActivityTest {

	private static final TimeZone ZONE = TimeZone.getDefault();
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private Application app;

	@Before
	public void scheduleTheAdhaan() {
		app = RuntimeEnvironment.getApplication();
		// Every media source reports 3000 ms of playback and no preparation delay, so playback can
		// start without real files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(3000, 0));
		// Each created player's shadow is appended, which links each showing to its own player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Places.fix(0.01, Places.clockAt(9)); // Dhuhr is next, then Asr
		// Starting the service the way the app does stores the next prayer and schedules the alarm
		// that ring() fires.
		Robolectric.buildService(AdhaanService.class).create().startCommand(0, 1);
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(ZONE);
	}

	/** Fires the service's alarm and opens the activity it starts. */
	private AdhaanActivity ring() {
		List<ScheduledAlarm> alarms = AdhaanServiceTest.alarms();
		// The last scheduled alarm is fired, so after a snooze ring() fires the repeat rather than
		// the first alarm.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.fireAlarm(alarms.get(alarms.size() - 1));
		Intent opened = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(AdhaanActivity.class, opened).setup().get();
	}

	private List<ScheduledAlarm> repeats() {
		List<ScheduledAlarm> repeats = new ArrayList<ScheduledAlarm>();
		for (ScheduledAlarm alarm : AdhaanServiceTest.alarms()) {
			// The snooze repeat is the alarm with a 5-minute interval; the first alarm is told
			// apart from it by its interval.
			if (alarm.getIntervalMs() == 5 * 60 * 1000) {
				repeats.add(alarm);
			}
		}
		return repeats;
	}

	private Vibrator vibrator() {
		return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Test
	public void showsThePrayerPlaysTheSoundVibratesAndSnoozes() {
		AdhaanActivity alarm = ring();
		ShadowLooper.idleMainLooper();
		assertEquals("Time for Noon Prayer (Salat-ul-Zuhr)",
				((TextView) alarm.findViewById(R.id.dialog_tv_title)).getText().toString());
		String message = ((TextView) alarm.findViewById(R.id.dialog_tv_message)).getText().toString();
		// Asr near 15:00 is two or three hours after Dhuhr, and the stored times end in ":00", so
		// the seconds read 0.
		assertTrue(message, message.matches("Noon Prayer \\(Salat-ul-Zuhr\\) will end and Afternoon Prayer"
				+ " \\(Salat-ul-Asr\\) will start at 0[23]:\\d\\d:00 PM in [23] hours, \\d+ minutes and 0 seconds"));
		assertTrue(players.get(0).isReallyPlaying());
		assertTrue(shadowOf(vibrator()).isVibrating());

		alarm.findViewById(R.id.dialog_btn_snooze).performClick();
		assertEquals(1, repeats().size());
		assertFalse(shadowOf(vibrator()).isVibrating());
		// Snoozing leaves exactly one repeat, stops the vibration and closes the dialog.
		assertTrue(alarm.isFinishing());
	}

	@Test
	public void cancelStopsTheRepeatAndRestartsTheService() {
		AdhaanActivity alarm = ring();
		alarm.findViewById(R.id.dialog_btn_cancel).performClick();
		assertFalse(players.get(0).isReallyPlaying());
		assertTrue(AdhaanServiceTest.alarms().isEmpty());
		assertEquals(AdhaanService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Cancel resets ADHAAN_COUNTER to 0, clears every alarm and restarts the service, which
		// then plans the next prayer afresh.
		assertEquals(0, SubmissionApplication.myPrefs.getInt("ADHAAN_COUNTER", -1));
		assertTrue(alarm.isFinishing());
	}

	@Test
	public void unansweredItStopsAfter28SecondsAndSnoozesItself() {
		AdhaanActivity alarm = ring();
		// Twenty-nine looper seconds pass the 28-second limit, after which the screen snoozes and
		// closes on its own.
		ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
		assertEquals(1, repeats().size());
		assertTrue(alarm.isFinishing());
	}

	@Test
	public void theThirdShowingClosesSilentlyAndRestartsTheService() {
		ring().findViewById(R.id.dialog_btn_snooze).performClick();
		ring();
		ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS); // the second goes unanswered
		AdhaanActivity third = ring();
		// The third player ends in the END state, its player released, rather than being left
		// playing.
		assertEquals(ShadowMediaPlayer.State.END, players.get(2).getState());
		assertTrue(third.isFinishing());
		Intent restart = shadowOf(app).getNextStartedService();
		// The restart intent names the service through its action; resolveService shows that
		// action resolves to a declared service.
		assertEquals(AdhaanService.class.getName(), restart.getAction());
		assertNotNull(app.getPackageManager().resolveService(restart, 0));
		assertTrue(AdhaanServiceTest.alarms().isEmpty());
	}

	@Test
	public void theSecondSnoozeEndsTheRepeatAndRestartsTheService() {
		ring().findViewById(R.id.dialog_btn_snooze).performClick();
		AdhaanActivity second = ring();
		// A second snooze schedules no further repeat: it clears the repeat and restarts the
		// service.
		second.findViewById(R.id.dialog_btn_snooze).performClick();
		assertTrue(second.isFinishing());
		assertTrue(repeats().isEmpty());
		Intent restart = shadowOf(app).getNextStartedService();
		assertNotNull(app.getPackageManager().resolveService(restart, 0));
	}

	@Test
	public void withNoAdhaanStoredEitherButtonStillClosesTheDialog() {
		// Without ADHAAN_TIME, and with no alarm intent, each button must still close the dialog.
		SubmissionApplication.myPrefs.edit().remove("ADHAAN_TIME").commit();
		for (int button : new int[] { R.id.dialog_btn_snooze, R.id.dialog_btn_cancel }) {
			AdhaanActivity alarm = Robolectric.buildActivity(AdhaanActivity.class).setup().get();
			alarm.findViewById(button).performClick();
			assertTrue(alarm.isFinishing());
		}
	}
}
