/*
 * After boot, turns the breaking-news switch back on with OnBreakingNewsReceiver as its target,
 * only if the breaking-news setting is enabled.
 */
package com.ralnedor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.feedapp.AppHuffPost;

public class OnBootReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {  
	  if (AppHuffPost.settings.isBreakingNews()) {
		  Common.BreakingNewsSwitch.switchOn(context, OnBreakingNewsReceiver.class);
	  }
  }
}
