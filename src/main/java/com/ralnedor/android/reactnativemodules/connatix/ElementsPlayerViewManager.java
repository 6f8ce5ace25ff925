/*
 * Exposes ElementsPlayerView to JS as "ElementsPlayer", with a "settings" prop and two commands,
 * loadPlayer and stopPlayer, matched by numeric id.
 */
package com.ralnedor.android.reactnativemodules.connatix;

import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

public class ElementsPlayerViewManager extends SimpleViewManager<ElementsPlayerView> {
  public static final String REACT_CLASS = "ElementsPlayer";

  ReactApplicationContext mCallerContext;
  /**
   * Set by ConnatixPlayerPackage after construction and passed to each view this manager creates.
   */
  public ConnatixPlayerModule connatixPlayerModule;

  public static final int COMMAND_LOAD_PLAYER = 1;
  public static final int COMMAND_STOP_PLAYER = 2;

  ElementsPlayerViewManager(ReactApplicationContext reactContext) {
    Log.d("CONNATIX", "ElementsPlayerView Manager created");
    mCallerContext = reactContext;
  }

  @NonNull
  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @NonNull
  @Override
  protected ElementsPlayerView createViewInstance(@NonNull ThemedReactContext context) {
    Log.d("CONNATIX", "ElementsPlayer createViewInstance");

    // Passes the module held at creation time, so it must be set before React Native creates the
    // first view.
    return new ElementsPlayerView(context, connatixPlayerModule);
  }

  @ReactProp(name = "settings")
  public void setSettings(@NonNull ElementsPlayerView component, @Nullable String settings) {
    Log.d("CONNATIX", "ReactProp settings");

    if (component != null) {
      Log.d("CONNATIX", "this.connatixPlayer is not null");
      // Setting the prop can create the player at once, because the view's setSettings calls
      // initPlayer.
      component.setSettings(settings);
    }
  }

  @javax.annotation.Nullable
  @Override
  public Map<String, Integer> getCommandsMap() {
    // Maps JS command names to the ids that receiveCommand switches on.
    return MapBuilder.of("loadPlayer", COMMAND_LOAD_PLAYER, "stopPlayer", COMMAND_STOP_PLAYER);
  }

  @Override
  public void receiveCommand(@NonNull ElementsPlayerView root, int commandId, @javax.annotation.Nullable ReadableArray args) {
    // Command arguments are ignored, and ids without a case do nothing.
    switch (commandId) {
      case COMMAND_LOAD_PLAYER:
        root.initPlayer();
        break;
      case COMMAND_STOP_PLAYER:
        root.stopPlayer();
        break;
    }
  }
}
