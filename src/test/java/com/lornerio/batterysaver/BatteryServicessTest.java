/*
 * Runs BatteryServicess under Robolectric and checks how it reacts as battery broadcasts arrive.
 * The tests cover the ongoing status notification and its texts, opening MainActivity with a sound
 * when charging begins, and rescheduling after its task is removed. They also cover its IBattery
 * binder and cleanup on destroy. Each test sends a sticky battery broadcast and idles the main
 * looper so the service's receiver sees it, then reads the shadowed notification, activity, alarm
 * or player. Static flags are reset before every test, while preferences are set inside the tests
 * that need them.
 */
package com.lornerio.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import lornerio.batterysaver.IBattery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BatteryServicessTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void reset() {
		BatteryServicess.isRunning = false;
		BatteryServicess.plug_flag = false;
		BatteryServicess.back_flag = false;
		// Gives every media source a 100 ms duration with no preparation delay, so the service's
		// MediaPlayer can be prepared and started under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	private void battery(int level, int status) {
		// Sticky, so a service created afterwards can still read the current state; the AC plug
		// extra is set only for the charging status.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
				.putExtra("scale", 100).putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_PLUGGED, status == BatteryManager.BATTERY_STATUS_CHARGING ? BatteryManager.BATTERY_PLUGGED_AC : 0));
		ShadowLooper.idleMainLooper();
	}

	private Notification notification() {
		// The status notification is posted under id 10000; null here means it is not showing.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10000);
	}

	@Test
	public void postsTheStatusNotificationUntilItIsTurnedOff() {
		battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING);
		Robolectric.setupService(BatteryServicess.class);
		Notification n = notification();
		assertEquals("Battery status 57%", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(" Super Power Saving Mode: Off", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.b_57, n.icon);
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// Mode 2 together with modeflag must turn the text to Sleep Mode on at the next battery
		// update.
		preferences.edit().putInt("mode", 2).putBoolean("modeflag", true).commit();
		battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals(" Sleep Mode: On", notification().extras.getString(Notification.EXTRA_TEXT));

		// With this preference off, the next update removes the notification instead of refreshing
		// it.
		preferences.edit().putBoolean("Battery_Status_Notification", false).commit();
		battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertNull(notification());
	}

	@Test
	public void opensTheAppWithASoundWhenChargingStarts() {
		battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		BatteryServicess service = Robolectric.setupService(BatteryServicess.class);
		// The first start stores startflag; a further discharging update must open nothing, and
		// only a change to charging does.
		assertTrue(preferences.getBoolean("startflag", false));
		battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertNull(shadowOf(app).getNextStartedActivity());

		battery(50, BatteryManager.BATTERY_STATUS_CHARGING);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// An activity started from a service has no calling task, so FLAG_ACTIVITY_NEW_TASK is
		// required.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Reads the private player field by reflection to check that the click sound reached the
		// started state.
		MediaPlayer player = ReflectionHelpers.getField(service, "mMediaPlayer_click");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
	}

	@Test
	public void opensNothingWhenConnectingPlugIsSet() {
		// With connecting_plug set, plugging in must not open the app.
		preferences.edit().putBoolean("startflag", true).putBoolean("connecting_plug", true).commit();
		battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		Robolectric.setupService(BatteryServicess.class);
		battery(50, BatteryManager.BATTERY_STATUS_CHARGING);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void restartsOneSecondAfterTheTaskIsRemoved() {
		Robolectric.setupService(BatteryServicess.class).onTaskRemoved(new Intent());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// Robolectric's clock stands still unless advanced, so the trigger time must be exactly
		// 1000 ms after the current elapsed time.
		assertEquals(SystemClock.elapsedRealtime() + 1000, alarm.getTriggerAtMs());
		assertTrue(shadowOf(alarm.operation).isServiceIntent());
		assertEquals(BatteryServicess.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void itsBinderGivesThePercentAndStopsTheNotification() throws Exception {
		BatteryServicess service = Robolectric.setupService(BatteryServicess.class);
		IBattery battery = IBattery.Stub.asInterface(service.onBind(new Intent()));
		// No battery broadcast has been sent yet in this test, so the binder reports 0.
		assertEquals(0, battery.getPercent());
		battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals(57, battery.getPercent());
		assertNotNull(notification());
		// Calling stopNotification through the binder cancels the notification posted by the 57%
		// update.
		battery.stopNotification();
		assertNull(notification());
	}

	@Test
	public void stopsOnDestroy() {
		battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING);
		ServiceController<BatteryServicess> controller = Robolectric.buildService(BatteryServicess.class).create();
		assertNotNull(notification());
		controller.destroy();
		// Destroying must clear isRunning and the notification and stop listening, which is why
		// the later 40% update posts nothing.
		assertFalse(BatteryServicess.isRunning);
		assertNull(notification());
		battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertNull(notification());
	}
}
