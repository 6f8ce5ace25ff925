/*
 * Schedules the repeating auto-offline alarm for the wakeful library and, when it fires, starts
 * AutoOfflineService under a wake lock. Callers set the start time and interval through the
 * setters before the library calls scheduleAlarms, which uses the stored values. The defaults are
 * a start time of 0 and an interval of 24 hours.
 */
package com.ralnedor.android.downloadall;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.ralnedor.android.api.util.HPLog;

import java.util.Calendar;

import javax.inject.Inject;

public class AutoOfflineAlarmListener implements WakefulIntentService.AlarmListener {
    private static HPLog log = new HPLog(AutoOfflineAlarmListener.class);
    private static final int oneHour = 1000 * 60 * 60;
    private long startTime = 0;
    private int interval = 24 * oneHour;


    @Inject
    public AutoOfflineAlarmListener() {
    }

    /**
     * Gives today at hourOfDay:minute:00, moved to tomorrow if that is not after now: at 14:30,
     * 09:00 gives tomorrow 09:00 and 18:00 gives today 18:00. Milliseconds keep their current
     * value.
     */
    public static long getStartTime(int hourOfDay, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        if (cal.getTimeInMillis() <= System.currentTimeMillis()) {
            cal.add(Calendar.DATE, 1);
            log.d(cal.getTime().toString());
        }

        return cal.getTimeInMillis();
    }

    public static void scheduleAlarms(long startTime, int interval, AlarmManager mgr, PendingIntent pi) {
        // A zero or negative interval schedules nothing.
        if (interval > 0) {

            // first trigger is the next moment after now that lies a whole
            // number of intervals away from the requested start time
            long now = System.currentTimeMillis();
            // Example: with a 24h interval and startTime 3h ago, the remainder is -3h, corrected
            // to 21h, so the first alarm is startTime plus one day. With startTime 0 the alarm
            // lands on the next whole multiple of the interval since the epoch.
            long remainder = (startTime - now) % interval;
            if (remainder < 0) {
                remainder += interval;
            }
            long adjustedStartTime = now + remainder;

            log.d("schedule alarm: start at: " + (adjustedStartTime - System.currentTimeMillis()) +
                    " interval as: " + interval + " ms");
            mgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, adjustedStartTime, interval, pi);
        }
    }

    public void setStartTime(int hourOfDay, int minute) {
        setStartTime(getStartTime(hourOfDay, minute));

    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;

    }

    public void setIntervalInHours(int intervalHours) {
        // The product is computed in int, so intervalHours must stay at or below 596.
        setInterval(intervalHours * oneHour);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }


    @Override
    public void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context ctxt) {
        scheduleAlarms(startTime, interval, mgr, pi);
    }

    @Override
    public void sendWakefulWork(Context ctxt) {
        log.d("onreceive and send wakefulwork");
        WakefulIntentService.sendWakefulWork(ctxt, AutoOfflineService.class);

    }

    @Override
    public long getMaxAge() {
        // Reports twice the interval as the largest age the wakeful library should accept for the
        // last alarm.
        return interval * 2;
    }
}
