/*
 * Checks that a boot-completed broadcast starts BatteryServicess only while the static isRunning
 * flag is false. The main looper is idled after each broadcast so the receiver has run before the
 * assertion reads the started-service queue.
 */
package com.lornerio.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BatteryReceiverrrTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bootStartsTheServiceUnlessItRuns() {
		BatteryServicess.isRunning = false;
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(BatteryServicess.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		BatteryServicess.isRunning = true;
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedService());
		// isRunning is static and outlives this test, so it is put back to false for the tests
		// that follow.
		BatteryServicess.isRunning = false;
	}
}
