package com.ralnedor.android.settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.inject.Injector;
import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.R;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.downloadall.AutoOfflineAlarmListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class AutoOfflineSettingsTest {

    @Test
    public void theControlsShowTheIntervalAndAPickedStartTimeOnA12HourClockAndSetTheAlarm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout controls = new LinearLayout(activity);
        for (int id : new int[] {R.id.btnAutoOfflineInterval, R.id.btnAutoOfflineStartTime, R.id.btnAutoOfflineWifiOnly}) {
            Button button = new Button(activity);
            button.setId(id);
            controls.addView(button);
        }
        activity.setContentView(controls);
        Injector injector = RoboGuice.getInjector(RuntimeEnvironment.getApplication());
        Settings settings = injector.getInstance(Settings.class);
        settings.setIsAutoOffline(true);
        AutoOfflineSettings autoOffline = new AutoOfflineSettings(activity, injector.getInstance(ContextCommon.class),
                settings, new AutoOfflineAlarmListener());
        injector.injectMembers(autoOffline);

        autoOffline.createAutoOffline();
        assertEquals("Every 24 hours", ((Button) activity.findViewById(R.id.btnAutoOfflineInterval)).getText().toString());

        TimePickerDialog picker = (TimePickerDialog) autoOffline.onCreateDialog();
        picker.updateTime(0, 5);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Starting at 12:05am", ((Button) activity.findViewById(R.id.btnAutoOfflineStartTime)).getText().toString());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(0, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, first.get(Calendar.MINUTE));
    }
}
