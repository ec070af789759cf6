package com.lornerio.batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornerio.batterysaver.data.ConstantData;

/**
 * Receiver that connects to the background battery service whenever
 * it gets a broadcast.
 */
public class BatteryReceiverrr extends BroadcastReceiver {

	public BatteryReceiverrr() {
		
	}

	/**
	 * Every broadcast, whatever its action, goes to connectToBatteryService; the intent is not
	 * read.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		ConstantData.connectToBatteryService(context);
	}
}
