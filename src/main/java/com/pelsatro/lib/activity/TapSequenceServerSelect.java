package com.pelsatro.lib.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.Toast;

import com.pelsatro.lib.data.IDataProvider;
import com.pelsatro.lib.data.VolleyDataProvider;
import com.pelsatro.lib.data.VolleyServer;

import java.util.ArrayList;

/**
 * Listens for unlockSequence and, on completion, runs itself to show a server picker. Nothing
 * happens unless the provider is a VolleyDataProvider.
 */
public final class TapSequenceServerSelect extends TapSequenceListener implements Runnable {
  // The sequence which opens the server select menu: a four-finger tap, then five single taps
  public static final int[] unlockSequence = new int[]{
      MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_DOWN,
      MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_POINTER_UP,
      MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP,
      MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP,
      MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP
  };
  // The activity which we allow the server to be changed for
  private final Activity activity;
  // The IDataProvider instance cast to a VolleyDataProvider instance
  // If not an instance of VolleyDataProvider, this will be null
  private final VolleyDataProvider dataProvider;
  // Default constructor which overlays our parent class functionality with custom functionality
  public TapSequenceServerSelect(Activity activity, IDataProvider dataProvider) {
    // unlockSequence has 18 steps, and each must arrive within 500 ms of the previous one or
    // matching restarts.
    super(unlockSequence);
    // The base class leaves onSequenceComplete null; pointing it at this object makes completion
    // call run().
    this.onSequenceComplete = this;
    this.activity = activity;
    this.dataProvider = (dataProvider instanceof VolleyDataProvider) ? ((VolleyDataProvider)dataProvider) : null;
  }
  /**
   * Runnable implementation, handles server selection.
   *
   * Constructs an AlertDialog listing the available servers and handles a selection event,
   * changing the server and killing the app.
   */
  @Override
  public final void run() {
    if (this.dataProvider != null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle("Select server");
      ArrayList<String> stringList = VolleyServer.toArrayString();
      // Dialog rows: servers at 0 to n-1, reset at n and cancel at n+1, where n is
      // VolleyServer.values().length. onClick depends on this order.
      stringList.add("<< Reset to default >>");
      stringList.add("<< Cancel >>");
      final VolleyServer currentServer = this.dataProvider.server;
      // Marks the current server by its ordinal, so a row's position must equal its server's
      // ordinal for the label to land on the right entry.
      stringList.set(currentServer.ordinal(), stringList.get(currentServer.ordinal()) + " (Current)");
      final CharSequence[] items = stringList.toArray(new String[stringList.size()]);

      DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialogInterface, int selected) {
          dialogInterface.dismiss();
          /**
           * Set a new server.
           */
          if (selected < VolleyServer.values().length) {
            // Rows below n map straight to VolleyServer.values()[selected].
            VolleyServer newServer = VolleyServer.values()[selected];
            VolleyServer.setInPreferences(activity.getApplicationContext(), newServer);
            Toast.makeText(activity, "Server set to " + newServer.toString() + ", killing app", Toast.LENGTH_SHORT).show();
            // The process is killed after 1000 ms rather than at once, which gives the toast a
            // second to appear. The choice itself is only written to preferences here.
            new Handler().postDelayed(new Runnable() {
              @Override
              public final void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
              }
            }, 1000);
          /**
           * Reset to default server.
           */
          } else if (selected == VolleyServer.values().length) {
            VolleyServer.clearPreferences(activity.getApplicationContext());
            Toast.makeText(activity, "Resetting server to default", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
              @Override
              public final void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
              }
            }, 1000);
          } else {
            // Any other row, including cancel, leaves the preferences and the process untouched.
            Toast.makeText(activity, "Server set to " + currentServer.toString() + ", cancelled", Toast.LENGTH_SHORT).show();
          }
        }
      };
      builder.setItems(items, onClickListener);
      builder.show();
    }
  }
}
