package com.lornerio.batterysaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.gson.Gson;
import com.lornerio.batterysaver.data.Advance_Mode_data;
import com.lornerio.batterysaver.data.ConstantData;

/**
 * The launcher: starts the battery service and leads to the About screen and the brightness
 * editor, whose handed-back percent it keeps as the brightness of the saved mode data.
 */
public class MainActivity extends Activity {

	private static final int REQUEST_BRIGHTNESS=1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ConstantData.connectToBatteryService(this);
		findViewById(R.id.btnAbout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, AboutUsActivityyy.class));
			}
		});
		findViewById(R.id.btnBrightness).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MainActivity.this, My_Brightness_Progress.class), REQUEST_BRIGHTNESS);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==REQUEST_BRIGHTNESS && resultCode==RESULT_OK)
		{
			// My_Brightness_Progress hands the percent back in the intent's flags.
			Advance_Mode_data adMode_data=new Advance_Mode_data();
			adMode_data.setBrightness(data.getFlags());
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString("adMode_data", new Gson().toJson(adMode_data)).commit();
		}
	}
}
