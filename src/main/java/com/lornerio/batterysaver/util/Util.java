package com.lornerio.batterysaver.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Helpers shared by the app's screens.
 */
public class Util {

	/**
	 * The app's typeface, loaded from its asset font.
	 */
	public static Typeface getApplicationFont(Context context)
	{
		return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
	}
}
