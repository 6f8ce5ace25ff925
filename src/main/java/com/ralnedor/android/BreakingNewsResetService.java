/*
 * Clears the breaking-news active flag that BreakingNewsService sets after posting a notification,
 * so the next check can notify again. It is started when that notification is dismissed, and it
 * resets the flag on creation and on each start.
 */
package com.ralnedor.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.feedapp.AppHuffPost;

public class BreakingNewsResetService extends Service{
  private static HPLog hpLog = new HPLog(BreakingNewsResetService.class);

  @Override
  public boolean onUnbind(Intent intent) {
    hpLog.d("unbinding reset service..");
    return super.onUnbind(intent);
  }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		resetFlag();
    hpLog.d("onStartCommand()");
		return START_NOT_STICKY;
	}
	
	@Override
	public void onStart(Intent intent, int startId){
		super.onStart(intent, startId);
    hpLog.d("onStart()");
		resetFlag();
	}
	
	@Override
	public void onCreate(){
    hpLog.d("onCreate()");
		super.onCreate();
		resetFlag();
		// Requests a stop with start id 1 once the flag is cleared.
		stopSelf(1);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	private void resetFlag(){
		AppHuffPost.settings.setBNActive(false);
	}
}
