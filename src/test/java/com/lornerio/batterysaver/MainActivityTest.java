/*
 * Checks MainActivity under Robolectric. Creating it starts BatteryServicess, and its two buttons
 * open the About screen and the brightness editor. A percent handed back from the editor is kept,
 * so the next editor opens on it.
 */
package com.lornerio.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lornerio.batterysaver.data.ConstantData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void reset() {
		BatteryServicess.isRunning = false;
		ConstantData.advancebrighness = false;
	}

	@Test
	public void startsTheServiceAndLeadsToBothScreens() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ShadowActivity shadow = shadowOf(main);
		assertEquals(BatteryServicess.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

		main.findViewById(R.id.btnAbout).performClick();
		assertEquals(AboutUsActivityyy.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.btnBrightness).performClick();
		assertEquals(My_Brightness_Progress.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void keepsTheHandedBackBrightnessForTheEditor() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.btnBrightness).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(My_Brightness_Progress.class.getName(), request.intent.getComponent().getClassName());
		// The editor hands the percent back in the intent flags, so 40 here is saved as brightness
		// 40 in the mode data JSON, which the new editor then shows.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setFlags(40));

		My_Brightness_Progress editor = Robolectric.setupActivity(My_Brightness_Progress.class);
		assertEquals("40 %", ((TextView) editor.findViewById(R.id.txtbrighnesscontroll)).getText().toString());
	}
}
