// Stand-in for CommonsWare's cwac-wakeful (com.commonsware.cwac.wakeful), which no registry serves:
// an IntentService that runs doWakefulWork for each intent sendWakefulWork sends (without a wake
// lock), and repeating alarms that an AlarmListener schedules and AlarmReceiver hands back to it.
package com.commonsware.cwac.wakeful;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public abstract class WakefulIntentService extends IntentService {

    public interface AlarmListener {
        void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context ctxt);

        void sendWakefulWork(Context ctxt);

        long getMaxAge();
    }

    static final String NAME = "com.commonsware.cwac.wakeful.WakefulIntentService";
    static final String LAST_ALARM = "lastAlarm";

    public WakefulIntentService(String name) {
        super(name);
    }

    protected abstract void doWakefulWork(Intent intent);

    @Override
    protected final void onHandleIntent(Intent intent) {
        doWakefulWork(intent);
    }

    public static void sendWakefulWork(Context ctxt, Class<?> clsService) {
        ctxt.startService(new Intent(ctxt, clsService));
    }

    /** Schedules when forced, when never scheduled, or when the last alarm is older than the listener's max age. */
    public static void scheduleAlarms(AlarmListener listener, Context ctxt, boolean force) {
        SharedPreferences prefs = ctxt.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        long lastAlarm = prefs.getLong(LAST_ALARM, 0);
        if (force || lastAlarm == 0 || System.currentTimeMillis() - lastAlarm > listener.getMaxAge()) {
            Intent intent = new Intent(ctxt, AlarmReceiver.class).putExtra(AlarmReceiver.LISTENER, listener.getClass().getName());
            listener.scheduleAlarms((AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE), pendingIntent(ctxt, intent), ctxt);
            prefs.edit().putLong(LAST_ALARM, System.currentTimeMillis()).commit();
        }
    }

    public static void cancelAlarms(Context ctxt) {
        ((AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent(ctxt, new Intent(ctxt, AlarmReceiver.class)));
    }

    private static PendingIntent pendingIntent(Context ctxt, Intent intent) {
        return PendingIntent.getBroadcast(ctxt, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
