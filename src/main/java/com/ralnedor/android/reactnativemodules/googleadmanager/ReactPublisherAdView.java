/*
 * A React Native view that hosts an Ad Manager banner and, for one custom native format, sends the
 * parsed ad content to JavaScript as event data. React sets properties through the setters, then
 * loadBanner builds the size list and, when Amazon UUIDs are present, first runs a DTBAdRequest.
 * Both its success and its failure lead to makeAdRequest, which adds test devices, targeting and
 * content URL to an AdManagerAdRequest and loads it through an AdLoader. A loaded banner replaces
 * the held adView, is laid out by hand, is reported through size and load events and is handed to
 * the BoltiveMonitor, which can tear it down. Results, failures, app events and debug messages go
 * back to JavaScript as events tagged with this view's id, and host lifecycle callbacks pause,
 * resume or destroy the banner.
 */
package com.ralnedor.android.reactnativemodules.googleadmanager;

import android.content.Context;
import android.util.Log;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.boltive.api.AdViewConfiguration;
import com.boltive.api.BoltiveConfiguration;
import com.boltive.api.BoltiveMonitor;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AppEventListener;
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the banner's AppEventListener, so app events from the ad reach onAppEvent.
 */
class ReactPublisherAdView extends ReactViewGroup implements AppEventListener {
  /**
   * Stored only by setAdUnitID. makeAdRequest passes it to the AdLoader, and Boltive receives it
   * through getAdUnitID.
   */
  String adUnitID;
  String[] testDevices;
  String contentUrl;

  String version;

  AdSize adSize;
  AdSize[] validAdSizes;
  Map<String, Object> customTargeting;
  /**
   * Built by loadBanner from adSize and validAdSizes, then reused by makeAdRequest as the sizes in
   * which the AdLoader may return a banner.
   */
  AdSize[] adSizesArray;

  /**
   * Each entry is read as a map with width, height, refreshTimer, refreshTimerAmount and uuid
   * keys.
   */
  ReadableArray amazonUUIDS;

  /**
   * Holds the last custom-format ad received, so that sendSpotlightClick can report a click on it
   * later.
   */
  NativeCustomFormatAd customNativeAd;

  /**
   * Starts as the view made in createAdView and is replaced by any banner the AdLoader returns.
   * destroyBanner sets it to null.
   */
  protected AdManagerAdView adView;
  LifecycleEventListener lifecycleEventListener;
  /**
   * A new loader is created on each loadBanner call that has Amazon UUIDs. checkAmazonRefreshCount
   * and destroyBanner stop it.
   */
  DTBAdRequest amazonAdLoader;

  /**
   * Null until loadBanner reads them from the first Amazon UUID entry. The count starts at 0, so a
   * request without Amazon UUIDs counts too.
   */
  Integer refreshTimer;
  Integer refreshTimerAmount;
  Integer refreshCount = 0;

  /**
   * There is one monitor per view. destroyBanner terminates it when a banner is torn down.
   */
  private final BoltiveMonitor boltiveMonitor = new BoltiveMonitor(new BoltiveConfiguration("BOLTIVE_CLIENT_ID"));

  public ReactPublisherAdView(final Context context) {
    super(context);
    // handleLifeCycleEvents casts the context to ThemedReactContext, so this view must be created
    // with one.
    createAdView();
    handleLifeCycleEvents();
  }

  private void createAdView() {
    // On a fresh view adView is still null, so the else branch builds the banner. An existing
    // banner is only destroyed here, not rebuilt.
    if (adView != null) {
      destroyBanner();
    }else{
      final Context context = this.getContext();
      adView = new AdManagerAdView(context);
      adView.setAppEventListener(this);
      adView.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          sendAdDebugEvent("GAM v1 loaded???");
          // If the banner was destroyed before this callback ran, nothing is laid out and only a
          // debug event is sent.
          if( adView == null){
            sendAdDebugEvent("GAM ad unsuccessful");
            return;
          }

          handleSuccessBannerAdView();
        }

        public void onAdFailedToLoad(int errorCode) {
          String error;
          // Maps the numeric code to a message. For example, 3 gives the no-inventory text and 7
          // falls through to Unknown error. JavaScript receives the result as {error: {message}}.
          switch (errorCode){
            case 0:
              error = "Internal error, an invalid response was received from the ad server.";
              break;
            case 1:
              error = "Invalid ad request, possibly an incorrect ad unit ID was given.";
              break;
            case 2:
              error = "The ad request was unsuccessful due to network connectivity.";
              break;
            case 3:
              error = "The ad request was successful, but no ad was returned due to lack of ad inventory.";
              break;
            default:
              error = "Unknown error";
              break;
          }
          WritableMap error_event = Arguments.createMap();
          WritableMap event = Arguments.createMap();
          event.putString("message", error);
          error_event.putMap("error",event);
          sendAdDebugEvent("GAM ad failed to load.");
          sendEvent("onAdFailedToLoad", error_event);
        }

        @Override
        public void onAdOpened() {
          sendEvent("onAdOpened", null);
        }

        @Override
        public void onAdClosed() {
          sendEvent("onAdClosed", null);
        }

        public void onAdLeftApplication() { sendEvent("onAdLeftApplication", null); }
      });

      this.addView(adView);
    }
  }

  /**
   * Runs for the first banner's onAdLoaded and for a banner delivered by the AdLoader. It attaches
   * the view, sizes it from its AdSize, reports its size and the load, then hands it to Boltive.
   */
  public void handleSuccessBannerAdView(){
    this.addView(adView);

    // The banner is measured and placed by hand at its current left and top, using the pixel size
    // of its AdSize. For example, 320x50 at density 2 gives 640x100.
    final int width = adView.getAdSize().getWidthInPixels((ReactContext) this.getContext());
    final int height = adView.getAdSize().getHeightInPixels((ReactContext) this.getContext());
    final int left = adView.getLeft();
    final int top = adView.getTop();
    adView.measure(width, height);
    adView.layout(left, top, left + width, top + height);
    sendOnSizeChangeEvent();
    sendEvent("onAdLoaded", null);
    AdViewConfiguration configuration = new AdViewConfiguration(width, height, getAdUnitID());
    // If the monitor blocks the ad, this callback sends a debug event and calls destroyBanner.
    // That removes the banner, stops the DTB loader and unregisters the lifecycle listener.
    boltiveMonitor.capture(adView, configuration, ()-> {
      sendAdDebugEvent("Ad was blocked by Boltive.");
      destroyBanner();
    });
  }

  private void handleLifeCycleEvents() {
    // Pause and resume skip a null banner, and host destroy runs destroyBanner.
    this.lifecycleEventListener = new LifecycleEventListener() {

      @Override
      public void onHostResume() {
        if (adView != null) {
          adView.resume();
        }
      }

      @Override
      public void onHostPause() {
        if (adView != null) {
          adView.pause();
        }
      }

      @Override
      public void onHostDestroy() {
        destroyBanner();
      }

    };
    ((ThemedReactContext) getContext()).addLifecycleEventListener(lifecycleEventListener);
  }

  // JS Event Handlers
  private void sendOnSizeChangeEvent() {
    // Reports the banner size in dp. SMART_BANNER has no fixed width or height, so its pixel size
    // is converted back: 1080 px at density 3 gives 360. Other sizes already return dp from
    // getWidth and getHeight.
    ReactContext reactContext = (ReactContext) getContext();
    WritableMap event = Arguments.createMap();

    AdSize adSize = adView.getAdSize();
    int width;
    int height;
    if (adSize == AdSize.SMART_BANNER) {
      width = (int) PixelUtil.toDIPFromPixel(adSize.getWidthInPixels(reactContext));
      height = (int) PixelUtil.toDIPFromPixel(adSize.getHeightInPixels(reactContext));
    } else {
      width = adSize.getWidth();
      height = adSize.getHeight();
    }
    event.putDouble("width", width);
    event.putDouble("height", height);
    sendAdDebugEvent("GAM ad successful. " + width + "x" + height + " found.");
    sendEvent("onSizeChange", event);
  }

  //Sends a debug message to JS as an onLogAdDebug event
  private void sendAdDebugEvent(String message) {
    // Each progress message goes out as onLogAdDebug with a single message field, so JavaScript
    // can trace each step of a request.
    ReactContext reactContext = (ReactContext) getContext();
    WritableMap event = Arguments.createMap();
    event.putString("message", message);
    sendEvent("onLogAdDebug", event);
  }

  /**
   * Events are addressed by this view's React tag from getId. A null event is sent without a
   * payload.
   */
  private void sendEvent(String eventName, WritableMap event) {
    ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(
            getId(),
            eventName,
            event);
  }

  //Helper functions

//  NB! This must be in a try catch because it's possible that a non-json object
//  can get passed this way!
  private JSONObject parseJson(final String json) throws JSONException {
      // Throws JSONException when the text is not a JSON object. The caller in makeAdRequest
      // catches it.
      return new JSONObject(json);
  }


  /**
   * Runs after each GAM request. With refreshTimer 30 and refreshTimerAmount 3, loadBanner resets
   * the count to 0, the third request brings it to 3, and auto refresh is stopped. A timer of 0 or
   * below stops nothing, because auto refresh was never set.
   */
  private void checkAmazonRefreshCount(){
//    increase count each time request is attempted
    refreshCount += 1;

//    NULL Check!!!!
    if(refreshTimer != null && refreshTimerAmount != null){
      if (refreshTimer > 0 && (refreshCount >= refreshTimerAmount)) {
        amazonAdLoader.stop();
      }
    }
    return;
  }

  /**
   * Adds options to the given builder and returns that same builder. It is used both for a plain
   * builder and for one prefilled from the DTB response.
   */
  private AdManagerAdRequest.Builder buildAdRequest(AdManagerAdRequest.Builder builder){
//    Find and add any test device and fingerprint to request
    if (testDevices != null) {
      // Test devices go to the global MobileAds configuration rather than to this request, so they
      // apply to later requests in the app as well.
      List<String> _testDevices = new ArrayList<>();
      for (int i = 0; i < testDevices.length; i++) {
        String testDevice = testDevices[i];
        // A SIMULATOR entry is swapped for a fixed id. Other entries pass through unchanged, and
        // duplicates are kept.
        if ("SIMULATOR".equals(testDevice)) {
//          Hard coded test device id used for simulators
          testDevice = "B3EEABB8EE11C2BE770B684D95219ECB";
        }
        _testDevices.add(testDevice);
      }
//      Always include this fixed test device id.
_testDevices.add("66504042CDB290267F9E0D650F8A9775");

      RequestConfiguration requestConfiguration
              = new RequestConfiguration.Builder()
              .setTestDeviceIds(_testDevices)
              .build();
      MobileAds.setRequestConfiguration(requestConfiguration);
    }


    if (customTargeting != null) {
//      Extract key/value pairs and add to the request
      for (String key: customTargeting.keySet()){
        try {
          Object targetObject = customTargeting.get(key);
          if (targetObject instanceof String) {
            builder.addCustomTargeting(key,
                    (String) targetObject);
          } else if(targetObject instanceof List){
            builder.addCustomTargeting(key, (List<String>) targetObject);
          }
        } catch (Exception e) {}
      }
    }
    if(contentUrl != null){
// Check for URL
      builder.setContentUrl(contentUrl);
    }
    return builder;
  }


//  Builds and sends the GAM request, starting from the Amazon response
//  when one was returned.
  private void makeAdRequest(DTBAdResponse dtbAdResponse){
    AdManagerAdRequest.Builder requestBuilder;
    // With a DTB response, the builder starts from DTBAdUtil and the same options are then added.
    // Without one, a plain builder is used.
    if(dtbAdResponse != null){
      requestBuilder = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdResponse);
      requestBuilder = buildAdRequest(requestBuilder);
    }else{
      requestBuilder = new AdManagerAdRequest.Builder();
      requestBuilder = buildAdRequest(requestBuilder);
    }

    sendAdDebugEvent("Starting GAM request.");
      // One AdLoader serves both formats: a custom native ad of the given format id, or a banner
      // in any size from adSizesArray. Whichever is served calls its own listener.
      AdLoader adLoader = new AdLoader.Builder((ReactContext) getContext(), adUnitID)
      .forCustomFormatAd("11815877",
        new NativeCustomFormatAd.OnCustomFormatAdLoadedListener() {
          @Override
          public void onCustomFormatAdLoaded(NativeCustomFormatAd nativeCustomTemplateAd) {
              Log.d("CUSTOMAD", "Start custom ad flow");
              sendAdDebugEvent("Custom ad found");
              // Stored before parsing, so sendSpotlightClick can still click the ad if the parsing
              // below fails.
              customNativeAd = nativeCustomTemplateAd;
            try {
                // The bfpData text asset holds a JSON object whose content member carries the
                // payload. getJSONObject and getString throw on a missing key, which ends in the
                // catch block.
                String blob = nativeCustomTemplateAd.getText("bfpData").toString();
                JSONObject jsonObject = parseJson(blob).getJSONObject("content");

                JSONObject _metadata = jsonObject.getJSONObject("metadata");
                JSONObject metaData = new JSONObject();

//                Allow the JSON payload to have either sponsorImage or advertiserImage.
                String brandImageUrl = "";
                // advertiserImage wins when both keys are present. If neither is present,
                // brandImage is sent as an empty string; mainImage and videoUrl behave the same
                // way.
                if(_metadata.has("advertiserImage")){
                  metaData = (JSONObject) _metadata.getJSONObject("advertiserImage");
                  brandImageUrl = metaData.getString("src");
                }
                else if(_metadata.has("sponsorImage")){
                  metaData = (JSONObject) _metadata.getJSONObject("sponsorImage");
                  brandImageUrl = metaData.getString("src");
                }

                JSONObject mainImageMetaData = new JSONObject();
                String mainImageUrl = "";
                if(_metadata.has("mainImage")){
                  mainImageMetaData = (JSONObject) _metadata.getJSONObject("mainImage");
                  mainImageUrl = mainImageMetaData.getString("src");
                }
                String videoUrl = "";
                if(jsonObject.has("videoUrl")){
                  videoUrl = jsonObject.getString("videoUrl");
                }

                // These keys are required. If any one is missing, it throws and no
                // onCustomAdLoaded event is sent.
                String callToActionText = jsonObject.getString("callToAction");
                String buttonColor = jsonObject.getString("buttonColor");
                String headlineText = jsonObject.getString("headline");
                String backgroundColor = jsonObject.getString("backgroundColor");
                String headlineTextColor = jsonObject.getString("headlineTextColor");
//              Get disclosureText and disclaimerText
                String disclosureText = jsonObject.getString("disclosureText");
                String disclaimerText = jsonObject.getString("disclaimerText");
                String clickThroughUrl = jsonObject.getString("clickThroughUrl");

                WritableMap callback = Arguments.createMap();
                WritableMap nativeCustomAdPayload = Arguments.createMap();

                nativeCustomAdPayload.putString("headline", headlineText);
                nativeCustomAdPayload.putString("headlineTextColor", headlineTextColor);
                nativeCustomAdPayload.putString("backgroundColor", backgroundColor);
                nativeCustomAdPayload.putString("disclosureText", disclosureText);
                nativeCustomAdPayload.putString("disclaimerText", disclaimerText);
                nativeCustomAdPayload.putString("brandImage", brandImageUrl);
                nativeCustomAdPayload.putString("mainImage", mainImageUrl);
                nativeCustomAdPayload.putString("videoUrl", videoUrl);
                nativeCustomAdPayload.putString("callToActionText", callToActionText);
                nativeCustomAdPayload.putString("buttonColor", buttonColor);
                nativeCustomAdPayload.putString("clickThroughUrl", clickThroughUrl);

                callback.putString("nativeTypeRendered", "custom_native");
                callback.putMap("customNativeAdPayload", nativeCustomAdPayload);

                sendAdDebugEvent("Custom parsing success");
                sendEvent("onCustomAdLoaded", callback);
            } catch (JSONException e) {
                Log.d("CUSTOMAD - jsonn", "asdf");
                Log.e("MYAPP", "exception",e);
                sendAdDebugEvent("Failed to parse data");
                sendAdDebugEvent(e.getMessage());
                // Unlike the banner failures, this onAdFailedToLoad event puts the message at the
                // top level rather than under error.
                WritableMap error_event = Arguments.createMap();
                error_event.putString("message" ,e.getMessage());
                sendEvent("onAdFailedToLoad", error_event);
            }

          }
        }, new NativeCustomFormatAd.OnCustomClickListener() {
          @Override
          public void onCustomClick(NativeCustomFormatAd nativeCustomFormatAd, String assetName) {
          }
        })
      .forAdManagerAdView(new OnAdManagerAdViewLoadedListener() {
        @Override
        public void onAdManagerAdViewLoaded(AdManagerAdView adManagerAdView) {
          // A different banner view from the loader replaces the held one, after the old view is
          // detached and destroyed. If it is the same instance, it is kept as it is.
          if (adView != null && adView != adManagerAdView) {
            ReactPublisherAdView.this.removeView(adView);
            adView.destroy();
          }
          adView = adManagerAdView;
          sendAdDebugEvent("Banner ad found.");
          handleSuccessBannerAdView();
        }
      }
        ,adSizesArray)
    .withAdListener(new AdListener() {
          @Override
          public void onAdFailedToLoad(LoadAdError adError){
            WritableMap error_event = Arguments.createMap();
            WritableMap event = Arguments.createMap();
            event.putString("message", "Failed to load ad");
            error_event.putMap("error",event);
            sendAdDebugEvent("GAM ad failed to load.");
            sendEvent("onAdFailedToLoad", error_event);
          }
      }).build();

sendAdDebugEvent("Starting v2 request");
    Log.d("VERSION", "CUSTOM VERSION startv2 " + this.version );
adLoader.loadAd(requestBuilder.build());
// The count rises as soon as the request starts, not when it finishes.
checkAmazonRefreshCount();
  }

  /**
   * Call this after the properties are set, while adView is still present, because the size list
   * is applied to it.
   */
  public void loadBanner() {
    List<AdSize> adSizes = new ArrayList<>();

    sendAdDebugEvent("Loading ad: " + getAdUnitID());

    // Sizes are ordered with adSize first, then validAdSizes. For example, 320x50 plus [300x250]
    // gives [320x50, 300x250]; with neither set, the list is just BANNER.
    if (adSize != null) {
      adSizes.add(adSize);
    }
    if (validAdSizes != null) {
      for (int i = 0; i < validAdSizes.length; i++) {
        AdSize size = validAdSizes[i];
        adSizes.add(size);
      }
    }
    if (adSizes.size() == 0) {
      adSizes.add(AdSize.BANNER);
    }

    adSizesArray = adSizes.toArray(new AdSize[adSizes.size()]);
    this.adView.setAdSizes(adSizesArray);

//    Only the first Amazon UUID entry is used.
    if(amazonUUIDS != null && amazonUUIDS.size() > 0){
        Log.d("AMAZON AD CALL", "UUID == "+amazonUUIDS );
          amazonAdLoader = new DTBAdRequest();
          ReadableMap amz = amazonUUIDS.getMap(0);
          Integer amzWidth = amz.getInt("width");
          Integer amzHeight = amz.getInt("height");
          refreshTimer = amz.getInt("refreshTimer");
          refreshTimerAmount = amz.getInt("refreshTimerAmount");
//          needs to be reset every time this triggers.
          refreshCount = 0;

          String amzUUID = amz.getString("uuid");
          amazonAdLoader.setSizes(new DTBAdSize(amzWidth, amzHeight, amzUUID));

          if(refreshTimer != null && refreshTimer > 0){
//            If this is set to 0 or below it never goes off
            amazonAdLoader.setAutoRefresh(refreshTimer);
          }
          sendAdDebugEvent("Starting TAM request " + amzWidth + "x" + amzHeight + " with UUID: "+ amzUUID);
          // Both callbacks end in makeAdRequest, so a GAM request is made whether or not the DTB
          // request returns a response.
          amazonAdLoader.loadAd(new DTBAdCallback(){

            public void onFailure(AdError adError){
              Log.e("AMAZON AD FAILED" , "Oops banner ad load has failed: "
                      + adError.getMessage());
              sendAdDebugEvent("No ad returned by Amazon.");
              makeAdRequest(null);
            }

            public void onSuccess(DTBAdResponse dtbAdResponse){
              Log.d("AMAZON AD SUCCESS", "");
              sendAdDebugEvent("Amazon ad found.");
              makeAdRequest(dtbAdResponse);
            }
          });
    }
    else{
      Log.d("GAM Call no Amazon", "");
      sendAdDebugEvent("No Amazon UUID found.");
      makeAdRequest(null);
    }

  }

  /**
   * Safe to call more than once, because each step checks for null. Unregistering the lifecycle
   * listener keeps later host callbacks from reaching this view. Boltive is terminated only when a
   * banner existed.
   */
  public void destroyBanner() {
    if (amazonAdLoader != null) {
      amazonAdLoader.stop();
    }
    if (adView != null) {
      adView.destroy();
      this.removeView(adView);
      adView= null;
      boltiveMonitor.terminate();
    }
    if (lifecycleEventListener != null) {
      ((ThemedReactContext) getContext()).removeLifecycleEventListener(lifecycleEventListener);
      lifecycleEventListener = null;
    }
  }

  public void pauseBanner() {
    if (adView != null) {
      adView.pause();
    }
  }

  public void resumeBanner(){
    if (adView != null) {
      adView.resume();
    }
  }

  /**
   * Reports a click on the bfpData asset of the last custom ad. Does nothing until one has loaded.
   */
  public void sendSpotlightClick() {
    if(customNativeAd != null){
      customNativeAd.performClick("bfpData");
    }
  }

  // Property setters for React
  public void setAdUnitID(String adUnitID) {
    // The unit is taken only while the banner has none, so later values are ignored. Without a
    // banner, the value is not stored at all.
    if (this.adView != null) {
      if (this.adView.getAdUnitId() == null || this.adView.getAdUnitId().isEmpty()) {
        this.adUnitID = adUnitID;
        this.adView.setAdUnitId(adUnitID);
      }
    }
  }

  /**
   * Like the other setters below, this only stores the value, which takes effect on the next
   * loadBanner call.
   */
  public void setAmazonUUIDS(ReadableArray UUIDS){
    amazonUUIDS = UUIDS;
  }

  public void setTestDevices(String[] testDevices) {
    this.testDevices = testDevices;
  }

  public void setCustomTargeting(Map<String, Object> targeting) {
    this.customTargeting = targeting;
  }

  public void setContentUrl(String url) {
    this.contentUrl = url;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setValidAdSizes(AdSize[] adSizes) {
    this.validAdSizes = adSizes;
  }

  public void setVersion(String versionInput){
    this.version = versionInput;
  }

  public String getAdUnitID() {
    return this.adUnitID;
  }

  /**
   * App events from the banner are forwarded as onAppEvent, with the name and info strings
   * unchanged.
   */
  @Override
  public void onAppEvent(String name, String info){
    WritableMap event = Arguments.createMap();
    event.putString("name", name);
    event.putString("info", info);
    sendEvent("onAppEvent", event);
  }
}
