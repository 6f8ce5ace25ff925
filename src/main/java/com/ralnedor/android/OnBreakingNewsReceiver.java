/*
 * Each broadcast hands work to BreakingNewsService through WakefulIntentService, which keeps the
 * device awake until that service runs.
 */
package com.ralnedor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.commonsware.cwac.wakeful.WakefulIntentService;

public class OnBreakingNewsReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {  
	  WakefulIntentService.sendWakefulWork(context, BreakingNewsService.class);
  }
}
