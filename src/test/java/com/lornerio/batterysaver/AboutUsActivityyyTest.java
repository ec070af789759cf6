/*
 * Drives the About screen under Robolectric. It builds the screen and reads its header texts. It
 * renders each of the four list rows through the list's adapter to check text and icon. It then
 * clicks each row in turn and inspects the intent that row started. A row whose entry in pages is
 * an address must open it with ACTION_VIEW, and the share row must open a chooser around a
 * plain-text send.
 */
package com.lornerio.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityyyTest {

	/**
	 * Expected both as the first row's view target and as the text the share row sends.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.lornerio.batterysaver";

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheAppAndOpensEachLink() {
		AboutUsActivityyy about = Robolectric.setupActivity(AboutUsActivityyy.class);
		View screen = about.getWindow().getDecorView();
		assertEquals("Battery Saver", text(screen, R.id.tvTitle));
		assertEquals("Version 1.0", text(screen, R.id.tvVersion));
		assertEquals("Developed by Example Dev", text(screen, R.id.tvDeveloper));
		assertEquals("About Us", text(screen, R.id.txtinfoname));

		ListView rows = (ListView) about.findViewById(R.id.lvGroup1);
		String[] texts = {"Rate this app", "Share this app", "More apps", "Website"};
		int[] icons = {R.drawable.appicon, R.drawable.appshare, R.drawable.more, R.drawable.web};
		for (int i = 0; i < 4; i++) {
			// Asking the adapter with a null convert view builds a fresh row, so the check does
			// not depend on which rows the ListView has laid out.
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(texts[i], text(row, R.id.toptext));
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
		}

		// null marks the share row, which is checked through its chooser and wrapped send intent
		// instead of an address.
		String[] pages = {STORE, null, "https://play.google.com/store/apps/developer?id=Example Dev",
				"https://sites.google.com/site/exampleprivacypolicy/"};
		for (int i = 0; i < 4; i++) {
			shadowOf(rows).performItemClick(i);
			Intent started = shadowOf(about).getNextStartedActivity();
			if (pages[i] == null) {
				assertEquals(Intent.ACTION_CHOOSER, started.getAction());
				Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals(Intent.ACTION_SEND, send.getAction());
				assertEquals("text/plain", send.getType());
				assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
			} else {
				assertEquals(Intent.ACTION_VIEW, started.getAction());
				assertEquals(pages[i], started.getDataString());
			}
		}
	}
}
