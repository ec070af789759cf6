/*
 * Checks the brightness editor: the percent label and seek bar it opens on, the raising of low
 * values when the thumb is released, and what back stores for the next opening. Each setupActivity
 * call reads the preferences afresh, so the second screen in a test shows whatever the first one
 * left.
 */
package com.lornerio.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornerio.batterysaver.data.ConstantData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class My_Brightness_ProgressTest {

	@Before
	public void reset() {
		// Back sets this static flag, so it is cleared to keep an earlier test's back press from
		// making the editor ignore the saved mode data.
		ConstantData.advancebrighness = false;
	}

	private static void saveModeData(String json) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("adMode_data", json).commit();
	}

	private static void assertShows(My_Brightness_Progress editor, String label, int progress) {
		assertEquals(label, ((TextView) editor.findViewById(R.id.txtbrighnesscontroll)).getText().toString());
		assertEquals(progress, ((SeekBar) editor.findViewById(R.id.brighnesscontroll)).getProgress());
	}

	@Test
	public void opensOnTheDefaultOrTheSavedModeData() {
		// With no saved data the editor opens at 25 % with progress 63; mode data brightness 40
		// gives 40 % with progress 102.
		assertShows(Robolectric.setupActivity(My_Brightness_Progress.class), "25 %", 63);
		saveModeData("{\"brightness\":40}");
		assertShows(Robolectric.setupActivity(My_Brightness_Progress.class), "40 %", 102);
	}

	@Test
	public void releasingRaisesLowValuesAndHandsThePercentBack() {
		My_Brightness_Progress editor = Robolectric.setupActivity(My_Brightness_Progress.class);
		SeekBar bar = (SeekBar) editor.findViewById(R.id.brighnesscontroll);
		bar.setProgress(5);
		assertShows(editor, "5 %", 5);
		// Releasing at progress 5 must raise the bar to 10, show 3 %, and set RESULT_OK with 3 in
		// the result intent's flags.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertShows(editor, "3 %", 10);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals(3, shadowOf(editor).getResultIntent().getFlags());
	}

	@Test
	public void backSavesTheBrightnessThatOpensItNextTime() {
		saveModeData("{\"brightness\":40}");
		My_Brightness_Progress editor = Robolectric.setupActivity(My_Brightness_Progress.class);
		((SeekBar) editor.findViewById(R.id.brighnesscontroll)).setProgress(153);
		editor.onBackPressed();
		// After moving to 153 and pressing back, the next opening shows 60 % at 153 even though
		// the mode data still says 40.
		assertShows(Robolectric.setupActivity(My_Brightness_Progress.class), "60 %", 153);
	}

	@Test
	public void backWithoutTouchingKeepsTheShownBrightness() {
		saveModeData("{\"brightness\":40}");
		Robolectric.setupActivity(My_Brightness_Progress.class).onBackPressed();
		// Back without moving the bar saves what was shown, so 40 % at 102 comes back.
		assertShows(Robolectric.setupActivity(My_Brightness_Progress.class), "40 %", 102);
	}
}
