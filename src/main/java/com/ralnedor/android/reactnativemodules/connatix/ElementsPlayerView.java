/*
 * A React view that hosts a Connatix ElementsPlayer and also acts as its event listener. The
 * settings JSON arrives through setSettings; initPlayer decodes it into an ElementsConfig, creates
 * the player once, hands it to ConnatixPlayerModule, starts it and adds its view as a child.
 * Because the player's views are added natively, this class lays out every descendant itself at
 * the full size of this view. Events and HTML from the player are only logged.
 */
package com.ralnedor.android.reactnativemodules.connatix;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadator.connatixplayersdk.external.ElementsPlayer;
import com.quadator.connatixplayersdk.external.interfaces.ConnatixPlayerListener;
import com.quadator.connatixplayersdk.external.models.ElementsConfig;
import com.quadator.connatixplayersdk.external.models.PlayerEvent;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.view.ReactViewGroup;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

class ElementsPlayerView extends ReactViewGroup implements ConnatixPlayerListener {
    /**
     * Stays null until initPlayer succeeds; a non-null value makes later initPlayer calls do
     * nothing.
     */
    protected ElementsPlayer elementsPlayer;

    @Nullable
  private String settings;

    @Nullable
  private String test;

  private ViewGroup playerView2;

    private ThemedReactContext reactContext;

    private final ConnatixPlayerModule connatixPlayerModule;

    public ElementsPlayerView(ThemedReactContext context, ConnatixPlayerModule connatixPlayerModule) {
      super(context);
      reactContext = context;
      this.connatixPlayerModule = connatixPlayerModule;

      // Lay out the player container views to fill this view
      this.post(new Runnable() {
          // Runs after the view is attached, when getWidth and getHeight have values. Later size
          // changes are applied in onLayout.
          @Override
          public void run() {
              int width = getWidth();
              int height = getHeight();
              setSubviewLayoutSize(ElementsPlayerView.this, 0, 0, width, height);
          }
      });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // Every descendant is stretched to this view's full box; e.g. a 300×200 view lays each child
      // out at (0, 0, 300, 200).
      setSubviewLayoutSize(this, 0, 0, right - left, bottom - top);
    }

    /**
     * Recursive: each nested group's children get the same rectangle in their parent's
     * coordinates, so all levels share one size.
     */
    public static void setSubviewLayoutSize(ViewGroup vg, int left, int top, int right, int bottom) {
      for (int i = 0; i < vg.getChildCount(); i++) {
          View v = vg.getChildAt(i);
          v.layout(left, top, right, bottom);
          if (v instanceof ViewGroup) {
              setSubviewLayoutSize((ViewGroup) v, left, top, right, bottom);
          }
      }
    }

    /**
     * Stores the settings and tries to start the player; once a player exists, new settings are
     * kept but do not rebuild it.
     */
    public void setSettings(@Nullable String value) {
      settings = value;
      initPlayer();
    }

    /**
     * Does nothing if no player has been created yet.
     */
    public void stopPlayer() {
      if (elementsPlayer != null) {
        elementsPlayer.stop();
        Log.d("CONNATIX", "Player stopped");
      }
    }

    /**
     * Call this method to initialize the video-player if needed
     */

    public void initPlayer() {
        Log.d("CONNATIX", "initPlayer view");
        // Both conditions are needed: without settings there is no config, and an existing player
        // must not be created twice.
        if (elementsPlayer == null && settings != null) {

            // Unknown JSON keys are ignored so extra fields in the settings do not fail decoding;
            // the lambda returns null to satisfy the Kotlin Unit-returning builder. Malformed JSON
            // still throws out of initPlayer.
            Json jsonParser = JsonKt.Json(kotlinx.serialization.json.Json.Default, jsonBuilder -> {
              jsonBuilder.setIgnoreUnknownKeys(true);
              return null;
            });

            ElementsConfig config = jsonParser.decodeFromString(ElementsConfig.Companion.serializer(), settings);
            // Instantiate the elements player
            elementsPlayer = new ElementsPlayer(reactContext, config,  this);
            // The module gets the player before it starts, so module calls can reach it from the
            // start.
            connatixPlayerModule.initializeCnxPlayer(elementsPlayer);

            // Set the app bundle id
            elementsPlayer.setBundleId("com.ralnedor.android");

            // Start listening for the player events
            elementsPlayer.listenForAllEvents();

            // Start the player
            elementsPlayer.start();

            ViewGroup.LayoutParams playerLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            elementsPlayer.setLayoutParams(playerLayoutParams);

            // You need to add the player to a parent view.
            addView(elementsPlayer.getView());
            // Lays out the new player view at once, since no further onLayout may come without a
            // size change.
            setSubviewLayoutSize(this, 0, 0, getWidth(), getHeight());
          }
    }

    @Override
    public void receivedConnatixEvent(@NonNull PlayerEvent playerEvent) {
    // Listen to player events ======
      Log.d("CONNATIX receivedConnatixEvent", "Event type:" + playerEvent.getType() + " payload: " + playerEvent.getPayload());
    }

    @Override
    public void receivedHTMLString(@NonNull String html) {
       String htmlString = html;
       Log.d("CONNATIX receivedHTMLString:", htmlString);
    }

    // If you wish to implement logic when the player's socket connection changes.
    @Override
    public void onConnectionChange(boolean b) {}
}
