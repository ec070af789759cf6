/*
 * Runs in the background, listening to battery-changed broadcasts. It keeps the latest charge
 * percentage and posts or cancels one ongoing status notification that shows that percentage and
 * the selected mode. It can also play a sound and open MainActivity when charging begins.
 * Preferences are read again on each broadcast, so a setting changed elsewhere takes effect on the
 * next one. The static flags carry the charging-launch state between broadcasts. The binder hands
 * clients the stored percentage and a way to cancel the notification.
 */
package com.lornerio.batterysaver;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import lornerio.batterysaver.IBattery;

public class BatteryServicess extends Service 
{
	/**
	 * True from onCreate until onDestroy.
	 */
	public static boolean isRunning = false;
	/**
	 * plug_flag and back_flag are static, so their state lasts across service restarts in the same
	 * process.
	 */
	public static  boolean plug_flag=false;
	public static  boolean back_flag=false;
	private String modeprefstr,modebooleanflagstr;
	/**
	 * Both notify and cancel use this one id, so each update replaces the previous notification.
	 */
	private int APP_ID=10000;
	private int modeprefdata,currentPercent=0;
	private NotificationManager mManager;
	private boolean modebooleanflag,startbooleanflag,flag_sound;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private MediaPlayer mMediaPlayer_click;

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		// These are starting values only; the receiver reads the same keys again on each
		// broadcast.
		modeprefdata = preferences.getInt("mode", 1);
		modebooleanflag = preferences.getBoolean("modeflag", false);
		startbooleanflag = preferences.getBoolean("startflag", false);
		Log.d("BATTERY_STAT", "battery service onCreate");
		isRunning = true;
		mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once and
		// the notification can appear straight after start.
		registerReceiver(mBat_service_Receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		if(mBat_service_Receiver!=null)
			unregisterReceiver(mBat_service_Receiver);
		isRunning=false;
		// Stopping the service also removes its ongoing notification.
		removeServiceNotification();
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) 
	{
		// Cleared so that, in the not-plug_flag branch, a charging broadcast opens nothing until a
		// non-charging broadcast sets back_flag again.
		back_flag=false;
		// schedule a restart of this service one second after the task is removed
		Intent restartService = new Intent(getApplicationContext(),this.getClass());
		restartService.setPackage(getPackageName());
		PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(),
				1,restartService,PendingIntent.FLAG_ONE_SHOT);   

		AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME does not wake the device; the restart fires on the next wake after one
		// second.
		alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePI); 

	}



	private BroadcastReceiver mBat_service_Receiver = new BroadcastReceiver()
	{
		@SuppressLint("LongLogTag")
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Defaults of 0 and 100 give a 0% reading when extras are missing; for example level
			// 114 with scale 200 gives 114*100/200 = 57.
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 100);

			Log.d("BATTERY_STAT",intent.getClass().getName());
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			Log.e("status", ""+status);

			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			Log.e("plugged", ""+plugged);
			flag_sound = preferences.getBoolean("sound", true);
			startbooleanflag= preferences.getBoolean("startflag", false);
			boolean start_App_on_Chargingflag= preferences.getBoolean("Start_App_on_Charging", true);
			boolean connecting_plug= preferences.getBoolean("connecting_plug", false);
			boolean  battery_Status_Notificationflag= preferences.getBoolean("Battery_Status_Notification", true);

			Log.e("start_App_on_Chargingflag", ""+start_App_on_Chargingflag);
			Log.e("startbooleanflag", ""+startbooleanflag);
			Log.e("connecting_plug", ""+connecting_plug);
			Log.e("flag_sound", ""+flag_sound);
			Log.e("battery_Status_Notificationflag", ""+battery_Status_Notificationflag);
			// The first broadcast with startflag unset only records startflag (the else at the
			// bottom), so no sound or launch happens on it.
			if(start_App_on_Chargingflag)
			{

				if(startbooleanflag)
				{
					// plug_flag is true after a non-charging broadcast; a charging or full status
					// then clears it and, unless connecting_plug is set, beeps and opens
					// MainActivity.
					if(plug_flag)
					{    
						if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL)
						{
							Log.e("call if plug_flag", ""+plug_flag);
							plug_flag=false;
							// With connecting_plug set, this path stays silent; the back_flag path
							// below does not check it.
							if(connecting_plug)
							{

							}else
							{
								beep__sound(context);
								Intent plug_contentIntent = new Intent(context, MainActivity.class);
								plug_contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(plug_contentIntent);
							}

						} else
						{
							Log.e("call else plug_flag", ""+plug_flag);
							plug_flag=true;
						}
					} else
					{
						// A non-charging status sets both flags; a later charging status with
						// back_flag set beeps, opens MainActivity and clears back_flag.
						if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL)
						{
							Log.e("if plug_flag", ""+plug_flag);

							if(back_flag)
							{
								beep__sound(context);
								Intent plug_contentIntent = new Intent(context, MainActivity.class);
								plug_contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(plug_contentIntent);
								back_flag=false;
							}
							plug_flag=false;

						} else
						{
							Log.e("else plug_flag", ""+plug_flag);
							plug_flag=true;
							back_flag=true;
						}
					}

				}else
				{
					editor.putBoolean("startflag", true);
					editor.commit();
				}
			}
			modeprefdata= preferences.getInt("mode", 1);
			modebooleanflag= preferences.getBoolean("modeflag", false);
			if(modebooleanflag)
			{
				modebooleanflagstr="On";
			}else
			{
				modebooleanflagstr="Off";
			}
			// Any mode other than 1, 2 or 3 leaves modeprefstr at its previous value.
			if(modeprefdata==1)
			{
				modeprefstr= context.getResources().getString(R.string.Super_Power_Saving_Mode);
			}
			else if(modeprefdata==2)
			{
				modeprefstr= context.getResources().getString(R.string.Sleep_Mode);
			}
			else if(modeprefdata==3)
			{
				modeprefstr= context.getResources().getString(R.string.Advanced_Customized_Mode);
			}

			currentPercent = (level*100)/scale;
			// The notification is rebuilt on each broadcast. FLAG_UPDATE_CURRENT reuses the one
			// PendingIntent, and setOngoing keeps the user from swiping it away.
			if(battery_Status_Notificationflag)
			{
				Intent myIntent = new Intent(context, MainActivity.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, myIntent,PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder mBuilder =   new NotificationCompat.Builder(context)
				.setSmallIcon(getResourceImage(context,currentPercent))
				.setContentIntent(pendingIntent)
				.setContentTitle(context.getResources().getString(R.string.battery_status) +" "+String.valueOf(currentPercent)+"%")
				.setContentText(" " +modeprefstr+": "+modebooleanflagstr)
				.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.icon_notify))
				.setDefaults(32)
				.setOngoing(true);

				mManager.notify(APP_ID, mBuilder.build());
			} else
			{
				// Turning the preference off removes an existing notification at the next
				// broadcast.
				mManager.cancel(APP_ID);
			}	
		}
	};

	@Override
	public void onStart(Intent intent, int startId) 
	{
		super.onStart(intent, startId);
		// Each start request reads preferences again and replaces the editor.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor=preferences.edit();
		modeprefdata= preferences.getInt("mode", 1);
		modebooleanflag= preferences.getBoolean("modeflag", false);
		Log.d("BATTERY_STAT", "battery service onCreate");
	}

	/**
	 * @param percent
	 * @return resource image
	 */
	public static int getResourceImage(Context context, int percent) {

		// Looks up a drawable named b_<percent>, e.g. b_57 for 57. The default icon is returned
		// only if the lookup throws.
		int imageId = R.drawable.icon;
		try {
			String strImageName = "b_" + percent;
		return context.getResources().getIdentifier(strImageName,
					"drawable", context.getPackageName());
		} catch (Exception e) {
			// falls back to the default icon
		}
		return imageId;
	}
	/**
	 * Calls from bound clients reach the service through these two methods.
	 */
	private final IBattery.Stub binder = new IBattery.Stub()
	{
		@Override
		public int getPercent()
		{
			return getPercentBatt();
		}

		@Override
		public void stopNotification()
		{
			removeServiceNotification();
		}
	};

	private int getPercentBatt()
	{
		// Stays 0 until the first battery broadcast computes a value.
		return currentPercent;
	}

	/**
	 * The next broadcast with the status preference on posts the notification again.
	 */
	public void removeServiceNotification()
	{
		mManager.cancel(APP_ID);
	}


	private void beep__sound(final Context context)
	{
		// Read at each call, so turning sound off takes effect for the next beep.
		flag_sound = preferences.getBoolean("sound", true);
		if(flag_sound)
		{
			Log.e("sound", "sound");
			// Each beep creates its own player; the completion listener releases it.
			mMediaPlayer_click = MediaPlayer.create(context, R.raw.sound);
			mMediaPlayer_click.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer_click.start();
			mMediaPlayer_click.setOnCompletionListener(new OnCompletionListener()
			{

				@Override
				public void onCompletion(MediaPlayer mp)
				{
					// Releases the finished player; the field is cleared only if no later beep has
					// replaced it.
					mp.release();
					if(mMediaPlayer_click==mp)
						mMediaPlayer_click = null;
				}
			});
		}
	}
}
