/*
 * Shows a seek bar for the advanced-mode brightness and displays its position as a percentage,
 * where progress runs on a 0–255 scale. The start value comes from the saved "brightness"
 * preference or from the Gson-decoded advanced-mode data, depending on the static
 * ConstantData.advancebrighness flag. Releasing the bar sets the activity result. Going back saves
 * the shown percentage and sets advancebrighness, so the next opening reads the saved preference.
 */
package com.lornerio.batterysaver;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornerio.batterysaver.data.Advance_Mode_data;
import com.lornerio.batterysaver.data.ConstantData;
import com.lornerio.batterysaver.util.Util;

public class My_Brightness_Progress extends Activity {

	private Advance_Mode_data get_text_data;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String stradMode_data;
	private SeekBar brighnesscontroll;
	/**
	 * The defaults of 63 progress and 25% apply when no advanced-mode data is stored.
	 */
	private int seebbarvalue=63,intbrighness=25,percentagevalue;
	private TextView txtbrighnesscontroll;
	private float brighnessvalue;
	private Typeface tf;
	private Intent resultIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_brightness_progress);
		tf=Util.getApplicationFont(this);
		resultIntent=getIntent();
		brighnesscontroll=(SeekBar)findViewById(R.id.brighnesscontroll);
		txtbrighnesscontroll=(TextView)findViewById(R.id.txtbrighnesscontroll);
		txtbrighnesscontroll.setTypeface(tf);
		txtbrighnesscontroll.setText(intbrighness+" "+"%");
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		stradMode_data= preferences.getString("adMode_data", "");
		Gson gson=new Gson();
		// When nothing is stored, the defaults stay and get_text_data is not set.
		if(!stradMode_data.equalsIgnoreCase(""))
		{
			get_text_data= gson.fromJson(stradMode_data, Advance_Mode_data.class);
			if(ConstantData.advancebrighness)
			{
				// A missing key gives 0; for example 40% becomes progress 40*255/100 = 102, which
				// maps back to 102*100/255 = 40.
				intbrighness= preferences.getInt("brightness", 0);
				txtbrighnesscontroll.setText(intbrighness+" "+"%");
				seebbarvalue=(intbrighness*255)/100;
			}else 
			{
				intbrighness=get_text_data.getBrightness();
				txtbrighnesscontroll.setText(intbrighness+" "+"%");
				seebbarvalue=(intbrighness*255)/100;
			}
		}
		brighnesscontroll.setProgress(seebbarvalue);
		percentagevalue=intbrighness;
		brighnesscontroll.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
				// Progress at or below 10 is raised to 10, which shows 10*100/255 = 3%.
				if(seebbarvalue<=10)
				{
					seebbarvalue=10;
					seekBar.setProgress(seebbarvalue);
				}
				brighnessvalue=seebbarvalue/100f;
				Log.e("brighnessvalue", ""+brighnessvalue);
				percentagevalue=seebbarvalue*100/255;
				txtbrighnesscontroll.setText(percentagevalue+" "+"%");
				// the chosen percentage is handed back through the intent flags
				resultIntent.setFlags(percentagevalue);
				// A result is set only after a drag ends; leaving without touching the bar keeps
				// Activity's default RESULT_CANCELED.
				setResult(RESULT_OK,resultIntent);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{
				percentagevalue=seebbarvalue*100/255;
				txtbrighnesscontroll.setText(percentagevalue+" "+"%");
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser)
			{

				seebbarvalue=progress;
				int increact_value=progress;
				// Only the label is shifted, so progress 5 reads as 15*100/255 = 5% while
				// seebbarvalue stays 5.
				if(progress<=10)
				{
					increact_value=increact_value+10;
				}
				percentagevalue=increact_value*100/255;
				txtbrighnesscontroll.setText(percentagevalue+" "+"%");
			}
		});

	}
	@Override
	public void onBackPressed() 
	{
		// The preference is still written after super finishes the activity; commit writes it
		// synchronously.
		super.onBackPressed();
		ConstantData.advancebrighness=true;
		// percentagevalue starts at the opened percentage, so an untouched bar saves what it showed.
		editor.putInt("brightness", percentagevalue);
		editor.commit();

	}
}
