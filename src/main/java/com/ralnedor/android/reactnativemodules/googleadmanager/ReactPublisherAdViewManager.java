/*
 * Bridges the banner view to JS. React Native calls the @ReactProp setters as props change, and
 * each passes its value on to the view; it calls receiveCommand with the ids that getCommandsMap
 * hands out. getAdSizeFromString turns size strings into AdSize values, and the names in EVENTS
 * are exported as direct events the view can emit. A view dropped from the tree has its banner
 * destroyed.
 */
package com.ralnedor.android.reactnativemodules.googleadmanager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.android.gms.ads.AdSize;

import java.util.Map;

/**
 * Exposes ReactPublisherAdView to JS under the name "ReactPublisherAdView": its props, the commands that load,
 * pause, resume and destroy the banner, and the events it sends.
 */
public class ReactPublisherAdViewManager extends SimpleViewManager<ReactPublisherAdView> {
  public static final String REACT_CLASS = "ReactPublisherAdView";

  /**
   * Command ids are the positions in this list.
   */
  private static final String[] COMMANDS = {
      "loadBanner", "destroyBanner", "pauseBanner", "resumeBanner", "sendSpotlightClick"
  };

  /**
   * Each name is exported with itself as the registration name, so JS receives it under the same
   * prop name, such as onAdLoaded.
   */
  private static final String[] EVENTS = {
      "onAdLoaded", "onAdFailedToLoad", "onAdOpened", "onAdClosed", "onAdLeftApplication", "onSizeChange",
      "onLogAdDebug", "onCustomAdLoaded", "onAppEvent"
  };

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  protected ReactPublisherAdView createViewInstance(ThemedReactContext context) {
    return new ReactPublisherAdView(context);
  }

  @Override
  public void onDropViewInstance(ReactPublisherAdView view) {
    // Runs when React removes the view, so the banner goes with it.
    view.destroyBanner();
  }

  @ReactProp(name = "adUnitID")
  public void setAdUnitID(ReactPublisherAdView view, String adUnitID) {
    view.setAdUnitID(adUnitID);
  }

  /**
   * Each entry: {width, height, uuid, refreshTimer, refreshTimerAmount}.
   */
  @ReactProp(name = "amazonUUIDS")
  public void setAmazonUUIDS(ReactPublisherAdView view, ReadableArray uuids) {
    view.setAmazonUUIDS(uuids);
  }

  @ReactProp(name = "testDevices")
  public void setTestDevices(ReactPublisherAdView view, ReadableArray testDevices) {
    // A null list clears the test devices; otherwise the entries are passed on as a String array.
    view.setTestDevices(testDevices == null ? null : testDevices.toArrayList().toArray(new String[0]));
  }

  /**
   * Values are strings or arrays of strings.
   */
  @ReactProp(name = "customTargeting")
  public void setCustomTargeting(ReactPublisherAdView view, ReadableMap customTargeting) {
    // A null map clears the targeting; otherwise the entries are passed on as a HashMap.
    view.setCustomTargeting(customTargeting == null ? null : customTargeting.toHashMap());
  }

  @ReactProp(name = "contentUrl")
  public void setContentUrl(ReactPublisherAdView view, String contentUrl) {
    view.setContentUrl(contentUrl);
  }

  @ReactProp(name = "adSize")
  public void setAdSize(ReactPublisherAdView view, String adSize) {
    // A null size is passed on as null rather than mapped to a banner.
    view.setAdSize(adSize == null ? null : getAdSizeFromString(adSize));
  }

  @ReactProp(name = "validAdSizes")
  public void setValidAdSizes(ReactPublisherAdView view, ReadableArray adSizes) {
    if (adSizes == null) {
      view.setValidAdSizes(null);
      return;
    }
    // Each entry is read as a string and mapped the same way as adSize, keeping the order.
    AdSize[] sizes = new AdSize[adSizes.size()];
    for (int i = 0; i < sizes.length; i++) {
      sizes[i] = getAdSizeFromString(adSizes.getString(i));
    }
    view.setValidAdSizes(sizes);
  }

  @ReactProp(name = "version")
  public void setVersion(ReactPublisherAdView view, String version) {
    view.setVersion(version);
  }

  /**
   * Named sizes, or "<width>x<height>" in dp. Anything else is a banner.
   */
  static AdSize getAdSizeFromString(String adSize) {
    switch (adSize) {
      case "largeBanner":
        return AdSize.LARGE_BANNER;
      case "mediumRectangle":
        return AdSize.MEDIUM_RECTANGLE;
      case "fullBanner":
        return AdSize.FULL_BANNER;
      case "leaderboard":
        return AdSize.LEADERBOARD;
      case "smartBanner":
        return AdSize.SMART_BANNER;
      case "fluid":
        return AdSize.FLUID;
    }
    // For example, "320x50" splits into "320" and "50" and gives a 320 by 50 size. "320" has no
    // second part and "abcx50" does not parse, so both end in the catch and give a banner.
    String[] wh = adSize.split("x");
    try {
      return new AdSize(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
    } catch (RuntimeException e) {
      return AdSize.BANNER;
    }
  }

  @Override
  public Map<String, Integer> getCommandsMap() {
    MapBuilder.Builder<String, Integer> builder = MapBuilder.builder();
    for (int i = 0; i < COMMANDS.length; i++) {
      // Ids start at 1, so loadBanner is 1 and sendSpotlightClick is 5; the cases in
      // receiveCommand must follow this order.
      builder.put(COMMANDS[i], i + 1);
    }
    return builder.build();
  }

  @Override
  public void receiveCommand(ReactPublisherAdView view, int commandId, ReadableArray args) {
    // An unknown id matches no case and does nothing.
    switch (commandId) {
      case 1:
        view.loadBanner();
        break;
      case 2:
        view.destroyBanner();
        break;
      case 3:
        view.pauseBanner();
        break;
      case 4:
        view.resumeBanner();
        break;
      case 5:
        view.sendSpotlightClick();
        break;
    }
  }

  @Override
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
    for (String event : EVENTS) {
      builder.put(event, MapBuilder.of("registrationName", event));
    }
    return builder.build();
  }
}
