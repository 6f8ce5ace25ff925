/*
 * Opens a URL in whatever app handles ACTION_VIEW, such as a browser.
 */
package com.ralnedor.android.entries;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralnedor.android.api.util.HPLog;

public class Collaborate {

  private static final HPLog log = new HPLog(Collaborate.class);

  public static Intent getBrowserLaunchIntent(Context context, String url) {
    return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
  }

  /**
   * When no app can take the URL, the ActivityNotFoundException is logged and the call returns
   * quietly.
   */
  public static void launchBrowser(Context context, String url) {
    try {
      context.startActivity(getBrowserLaunchIntent(context, url));
    } catch (ActivityNotFoundException e) {
      log.e(e);
    }
  }

}
