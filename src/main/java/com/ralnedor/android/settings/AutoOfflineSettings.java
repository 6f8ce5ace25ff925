/*
 * Holds the automatic offline-download settings for a host activity: it binds three option buttons
 * from the activity's layout, shows the stored interval, and enables the buttons only while
 * auto-offline is switched on. A time-picker dialog edits the stored start time, and when it
 * changes, the start-time label is refreshed and the download alarms are rescheduled. Settings is
 * the shared source of truth, since every step writes to it or reads back from it. The constructor
 * is injected, and createAutoOffline must run after the activity's content view is set, because
 * the buttons are found through the activity.
 */
package com.ralnedor.android.settings;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.ralnedor.android.R;
import com.ralnedor.android.api.common.Common;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.downloadall.AutoOfflineAlarmListener;

import javax.inject.Inject;

import roboguice.inject.InjectResource;

@Deprecated
public class AutoOfflineSettings {
	private static HPLog log = new HPLog(AutoOfflineSettings.class);

	/**
	 * Looks up the buttons in the activity's current content view, so a layout without these ids
	 * leaves the fields null and the setText call below throws a NullPointerException.
	 */
	public void createAutoOffline() {
		btnAutoOfflineInterval = (Button) findViewById(R.id.btnAutoOfflineInterval);
		btnAutoOfflineStartTime = (Button) findViewById(R.id.btnAutoOfflineStartTime);
		btnAutoOfflineWifiOnly = (Button) findViewById(R.id.btnAutoOfflineWifiOnly);
		int[] intervalHours = getResources().getIntArray(R.array.autoOfflineIntervalHours);
		int intervalHour = settings.getAutoDownloadAllInterval();
		getIntIndex(intervalHours, intervalHour);
		
		// The stored interval in hours is formatted into the settings_offline_hours string, so a
		// stored 6 is passed as the format argument 6.
		btnAutoOfflineInterval.setText(String.format(getString(R.string.settings_offline_hours), intervalHour));

		boolean isChecked = settings.getIsAutoOffline();
			
		// A stored false disables all three option buttons together, and a stored true enables
		// them.
		setDownloadAllOptionsEnabled(isChecked);
	}
	
	// Returns the index of val in arr, or the middle index if it is not found
	public int getIntIndex(int[] arr, int val) {
		// Example: for {1, 3, 6, 12, 24}, a val of 6 gives 2 and a val of 5 falls back to 5 / 2 =
		// 2; an empty array returns 0, which is not a valid index.
		int pos = arr.length / 2;
		for(int i = 0; i < arr.length; i++) {
			if(val == arr[i]) {
				pos = i;
				// Stopping at the first hit means a duplicated value resolves to its lowest index.
				break;
			}
		}
		
		return pos;
	}
	
	private void setDownloadAllOptionsEnabled(boolean isEnabled) {
		Common.setViewEnable(btnAutoOfflineInterval, isEnabled);
		Common.setViewEnable(btnAutoOfflineStartTime, isEnabled);
		Common.setViewEnable(btnAutoOfflineWifiOnly, isEnabled);
	}
			
	/**
	 * The activity serves as view lookup, resources, dialog context and the application context
	 * for scheduling alarms.
	 */
	@Inject
	public AutoOfflineSettings(Activity activity,
			ContextCommon contextCommon, Settings settings,
			AutoOfflineAlarmListener downloadAllListener) {
		this.activity = activity;
		this.contextCommon = contextCommon;
		this.settings = settings;
		this.autoOfflineAlarmListener = downloadAllListener;
	}
	
	protected Dialog onCreateDialog() {
		// The stored time is captured when the dialog is built, and onTimeSet compares against
		// these captured values rather than rereading settings.
		final int hour = settings.getAutoDownloadAllStartTimeHour();
		final int minute = settings.getAutoDownloadAllStartTimeMinute();
	    TimePickerDialog.OnTimeSetListener mTimeSetListener =
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minuteNow) {
                    	// Confirming the same time skips saving and rescheduling altogether.
                    	if(hour != hourOfDay || minute != minuteNow) {
	                    	settings.setAutoDownloadAllStartTime(hourOfDay, minuteNow);
	                    	// The new time is saved first, because both the label refresh and the
	                    	// rescheduling read it back from settings.
	                    	setStartTime();
	                    	setAutoDownload();
                    	}
                    }
                };
        // The false argument selects a 12-hour picker, which matches the am/pm label built in
        // setStartTime.
        final TimePickerDialog tpd = new TimePickerDialog(activity, mTimeSetListener, hour, minute, false);

		// Cancelling restores the previously stored start time
		tpd.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tpd.updateTime(hour, minute);
				tpd.cancel();
			}
		});
		return tpd;
	}

	/**
	 * Existing alarms are always cancelled first, so turning auto-offline off leaves nothing
	 * scheduled. When it is on, the interval and start time are pushed into the listener before
	 * scheduleAlarms, because the listener carries them to the scheduler, and the running flag is
	 * set afterwards.
	 */
	private void setAutoDownload() {
		
		log.d("cancel alarms");
        cancelAlarms();
        
		if (settings.getIsAutoOffline())
		{
			int hour = settings.getAutoDownloadAllStartTimeHour();
			int minute = settings.getAutoDownloadAllStartTimeMinute();
			autoOfflineAlarmListener.setIntervalInHours(settings.getAutoDownloadAllInterval());
			autoOfflineAlarmListener.setStartTime(hour, minute);
			log.d("schduled alarms");
			WakefulIntentService.scheduleAlarms(autoOfflineAlarmListener, activity.getApplicationContext(), false);
			settings.setIsAutoOfflineRunning(true);
		}
	}
	
	private void cancelAlarms()
    {
		WakefulIntentService.cancelAlarms(activity.getApplicationContext());
		
        SharedPreferences prefs=activity.getSharedPreferences("com.commonsware.cwac.wakeful.WakefulIntentService", Context.MODE_PRIVATE);

        // Besides cancelling the alarms, this zeroes the lastAlarm value that the wakeful library
        // keeps in its own preferences file; commit writes it before the method returns.
        prefs.edit().putLong("lastAlarm", 0).commit();
    }
	
	/**
	 * Configured in setAutoDownload with the current interval and start time before each
	 * scheduling call.
	 */
	AutoOfflineAlarmListener autoOfflineAlarmListener;
	
	private View findViewById(int id) {
		return activity.findViewById(id);
	}

	private Resources getResources() {
        return activity.getResources();
    }

	private String getString(int resId) {
		return activity.getString(resId);
	}
	
	private void setStartTime() {
		int hour24 = settings.getAutoDownloadAllStartTimeHour();
		int minute = settings.getAutoDownloadAllStartTimeMinute();
		// 24-hour values map as 13 -> 1pm, 12 -> 12pm, 11 -> 11am and 0 -> 12am.
		int hour = hour24 > 12 ? hour24 % 12 : hour24 == 0 ? 12 : hour24;
		String amorpm = hour24 > 11 ? "pm" : "am";
		// Example: 9 hours and 5 minutes give " 9:05am", where %2d pads single-digit hours with a
		// space and %02d pads minutes with a zero.
		String time = String.format("%2d:%02d%s", hour, minute, amorpm);
		String startTime = String.format(startTimeFmt, time);
		btnAutoOfflineStartTime.setText(startTime);
	}
	

	int hoursDefault;
	int minutesDefault;
	
	private final Activity activity;
	ContextCommon contextCommon;
	Settings settings;
	
	/**
	 * Filled by resource injection rather than by the constructor; setStartTime embeds the
	 * formatted time into this string.
	 */
	@InjectResource(R.string.settings_offline_starttime)
	String startTimeFmt;

	private Button btnIsAutoOffline;
	private Button btnAutoOfflineInterval;
	private Button btnAutoOfflineStartTime;
	private Button btnAutoOfflineWifiOnly;
}
