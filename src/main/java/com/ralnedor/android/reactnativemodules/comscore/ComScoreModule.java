/*
 * Configures and starts comScore analytics from a JS map through its one method, start. It builds
 * a publisher client with persistent labels, turns on validation mode when debugging is requested,
 * and only then calls Analytics.start.
 */
package com.ralnedor.android.reactnativemodules.comscore;

import android.content.Context;

import androidx.annotation.NonNull;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

public class ComScoreModule extends ReactContextBaseJavaModule {

  @NonNull
  @Override
  public String getName() {
    return "ComScoreModule";
  }

  public ComScoreModule(ReactApplicationContext context) {
    super(context);
  }


  @ReactMethod
  public void start(ReadableMap data) {
    Context applicationContext = getReactApplicationContext().getApplicationContext();
    // publisherId, debugMode and csUcfr are read without hasKey checks, so the map must carry
    // them.
    String publisherId = data.getString("publisherId");
    Boolean debugMode = data.getBoolean("debugMode");
    Integer csUcfr = data.getInt("csUcfr");

    Map<String, String> persistentLabels = new HashMap<>();

    // The number is sent as a string label, e.g. 1 becomes "1".
    persistentLabels.put("cs_ucfr",
        String.valueOf(csUcfr));

    String[] csKeys = new String[] {
        "csFpid",
        "csFpit",
        "csFpdm",
        "csFpdt"
    };
    // Each key becomes a label name by lowercasing and inserting an underscore after "cs":
    // "csFpid" → "csfpid" → "cs_fpid". A missing key or a null value is sent as "*null", so all
    // four labels are always present.
    for (String key : csKeys) {
      if (data.hasKey(key)) {
        String value = data.getString(key);
        String keyLocase = key.toLowerCase();
        final String personalLabelKey = keyLocase.replace("cs", "cs_");
        final String personalLabelValue =
            value != null ? value : "*null";
        persistentLabels.put(personalLabelKey, personalLabelValue);
      } else {
          String keyLocase = key.toLowerCase();
          final String personalLabelKey = keyLocase.replace("cs", "cs_");
          persistentLabels.put(personalLabelKey, "*null");
      }
    }

    PublisherConfiguration publisherConfiguration = new PublisherConfiguration.Builder()
        .publisherId(publisherId)
        .persistentLabels(persistentLabels)
        .build();
    Analytics
        .getConfiguration()
        .addClient(publisherConfiguration);

    // Unboxed directly; validation mode is enabled before start so it applies from the first
    // event.
    if (debugMode) {
      Analytics
        .getConfiguration()
        .enableImplementationValidationMode();
    }

    // Runs after the client is added, so the publisher configuration is in place when tracking
    // begins.
    Analytics.start(applicationContext);
  }
}
