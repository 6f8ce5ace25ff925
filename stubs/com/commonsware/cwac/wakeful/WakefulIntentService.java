/*
 * Stand-in for CommonsWare's cwac-wakeful WakefulIntentService (no registry serves it): an
 * IntentService whose work runs under a partial wake lock taken before the service is started.
 */
package com.commonsware.cwac.wakeful;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public abstract class WakefulIntentService extends IntentService {
	private static PowerManager.WakeLock lock;

	private static synchronized PowerManager.WakeLock getLock(Context context) {
		if (lock == null) {
			PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakefulIntentService.class.getName());
			lock.setReferenceCounted(true);
		}
		return lock;
	}

	public static void sendWakefulWork(Context context, Class<?> service) {
		getLock(context).acquire();
		context.startService(new Intent(context, service));
	}

	public WakefulIntentService(String name) {
		super(name);
	}

	protected abstract void doWakefulWork(Intent intent);

	@Override
	protected final void onHandleIntent(Intent intent) {
		try {
			doWakefulWork(intent);
		} finally {
			PowerManager.WakeLock l = getLock(this);
			if (l.isHeld()) l.release();
		}
	}
}
