package com.lornerio.batterysaver.data;

import android.content.Context;
import android.content.Intent;

import com.lornerio.batterysaver.BatteryServicess;

/**
 * Values shared by the app's screens, and the one way they start the battery service.
 */
public class ConstantData {

	/**
	 * Set once back was pressed in the brightness editor; from then on its saved brightness
	 * preference wins over the saved mode data.
	 */
	public static boolean advancebrighness=false;

	/**
	 * Starts BatteryServicess unless it is already running.
	 */
	public static void connectToBatteryService(Context context)
	{
		if(!BatteryServicess.isRunning)
			context.startService(new Intent(context, BatteryServicess.class));
	}
}
