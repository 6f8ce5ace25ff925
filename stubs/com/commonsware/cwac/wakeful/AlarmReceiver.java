// Stand-in for CommonsWare's cwac-wakeful alarm receiver (com.commonsware.cwac.wakeful), which no
// registry serves: on each alarm it notes the time and asks a new instance of the listener class
// that scheduled it to send its work.
package com.commonsware.cwac.wakeful;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    static final String LISTENER = "com.commonsware.cwac.wakeful.LISTENER";

    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences(WakefulIntentService.NAME, Context.MODE_PRIVATE).edit()
                .putLong(WakefulIntentService.LAST_ALARM, System.currentTimeMillis()).commit();
        // The listener class comes from the intent extra here; cwac-wakeful reads it from the
        // receiver's manifest meta-data.
        try {
            ((WakefulIntentService.AlarmListener) Class.forName(intent.getStringExtra(LISTENER)).newInstance()).sendWakefulWork(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
