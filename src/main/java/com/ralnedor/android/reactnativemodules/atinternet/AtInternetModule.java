/*
 * Exposes an Analytics module named "AtInternet" to React Native, whose pageView call sends one
 * page view built from a JavaScript map. Each call creates a fresh Tracker and copies any
 * additional_params onto it. It then builds a config map from the top-level keys, with a fallback
 * for each missing key, and passes it to setConfig. Only when setConfig reports completion, and
 * only if a screen map was given, does it fill a Screen from that map and send it. Errors while
 * applying params or building the screen are logged under TAG and never reach JavaScript.
 */
package com.ralnedor.android.reactnativemodules.atinternet;

import android.util.Log;

import com.atinternet.tracker.Screen;
import com.atinternet.tracker.SetConfigCallback;
import com.atinternet.tracker.Tracker;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.HashMap;

public class AtInternetModule extends ReactContextBaseJavaModule {

    static final String TAG = "ATINTERNET_RN_MODULE";

    /**
     * The constant names are the exact keys read from the JavaScript map through toString(), so
     * renaming a constant changes which key is read.
     */
    public enum ATINTERNET_PARAMS {
        site_id,
        log,
        log_ssl,
        secure,
        domain,
        additional_params,
        screen
    }

    /**
     * Keys of the nested screen map, read the same way as the top-level keys, so renaming a
     * constant changes the key it matches.
     */
    public enum ATINTERNET_SCREEN_PARAMS {
        name,
        level_2_id,
        chapter1,
        chapter2,
        chapter3,
        custom_objects
    }

    /**
     * Replaced by every pageView call, so the screen callback and getConfigFromParams use the most
     * recently created tracker.
     */
    private Tracker tracker;

    public AtInternetModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AtInternet";
    }

    @ReactMethod
    /**
     * Expected params format:
     *
     * var tagParams = {
            site_id: 123456,
            log: 'logc20',
            log_ssl: 'logs14',
            secure: true,
            domain: 'autres-decline.xiti.com',
            additional_params: {
                param_name: param_extra,
                xtn2: '77',
                xtor: '<domain>_show_CSP2_partagepage_GPlus',
                my_custom_param: true,
                var2: [1,2,3]
            },
            screen: {
                name: "<platform>::<section structurelle>::<section fonctionnelle>",
                level_2_id: 1,
                chapter1: "rubrique1",
                chapter2: "rubrique2",
                chapter3: "rubrique3",
                custom_objects: {
                    object_name: object
                }
            }
        };
     */
    public void pageView(ReadableMap params) {
        // Create a Tracker instance with your Android context as a parameter
        tracker = new Tracker(getReactApplicationContext());

        //Add the default tracker listener
        tracker.setListener(tracker.createDefaultTrackerListener());

        // Retrieve and set additional params
        if(hasKeyAndNotNull(params, ATINTERNET_PARAMS.additional_params.toString())) {
            // Additional params are applied before setConfig, and each key succeeds or fails on
            // its own, so one bad value does not stop the others.
            configureAdditionalParams(tracker, params.getMap(ATINTERNET_PARAMS.additional_params.toString()));
        }

        // Configure tracker
        HashMap<String, Object> trackerConfig = getConfigFromParams(params);
        // The screen is only built inside this callback, so the view is sent after the
        // configuration has been applied rather than right after setConfig returns.
        tracker.setConfig(trackerConfig, new SetConfigCallback() {
            @Override
            public void setConfigEnd() {
                // Without a screen key the call only configures the tracker and sends nothing.
                if(params.hasKey(ATINTERNET_PARAMS.screen.toString())) {
                    ReadableMap screenParams = params.getMap(ATINTERNET_PARAMS.screen.toString());
                    // Any exception from reading the map or from the Screen calls is logged with
                    // its message and swallowed, so JavaScript gets no error.
                    try {
                        // Automatically send pageview
                        Screen s = tracker.Screens().add();
                        // Each screen attribute is optional, and keys that are absent or
                        // explicitly null leave that Screen setter uncalled.
                        if(hasKeyAndNotNull(screenParams, ATINTERNET_SCREEN_PARAMS.name.toString())) {
                            s.setName(screenParams.getString(ATINTERNET_SCREEN_PARAMS.name.toString()));
                        }
                        if(hasKeyAndNotNull(screenParams, ATINTERNET_SCREEN_PARAMS.level_2_id.toString())) {
                            s.setLevel2(screenParams.getInt(ATINTERNET_SCREEN_PARAMS.level_2_id.toString()));
                        }
                        if(hasKeyAndNotNull(screenParams, ATINTERNET_SCREEN_PARAMS.chapter1.toString())) {
                            s.setChapter1(screenParams.getString(ATINTERNET_SCREEN_PARAMS.chapter1.toString()));
                        }
                        if(hasKeyAndNotNull(screenParams, ATINTERNET_SCREEN_PARAMS.chapter2.toString())) {
                            s.setChapter2(screenParams.getString(ATINTERNET_SCREEN_PARAMS.chapter2.toString()));
                        }
                        if(hasKeyAndNotNull(screenParams, ATINTERNET_SCREEN_PARAMS.chapter3.toString())) {
                            s.setChapter3(screenParams.getString(ATINTERNET_SCREEN_PARAMS.chapter3.toString()));
                        }
                        if(hasKeyAndNotNull(screenParams, ATINTERNET_SCREEN_PARAMS.custom_objects.toString())) {
                            ReadableMap customObjectsReadableMap = screenParams.getMap(ATINTERNET_SCREEN_PARAMS.custom_objects.toString());
                            // The whole custom_objects map is converted to a HashMap and added as
                            // a single custom object.
                            s.CustomObjects().add(customObjectsReadableMap.toHashMap());
                        }
                        // Sent only after every optional setter has run, so the view carries all
                        // attributes supplied.
                        s.sendView();
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Builds the setConfig map, taking each value from params when its key exists and otherwise
     * using a fixed fallback. For example, {site_id: 123456} yields site 123456, log "logc2",
     * logSSL "logs13", secure false and domain "xiti.com". A missing tracker is only logged, and
     * the map is still built and returned.
     */
    HashMap<String,Object> getConfigFromParams(ReadableMap params) {
        if(tracker == null) {
            Log.e(TAG, "Tracker is not initialised.");
        }

        HashMap<String,Object> config = new HashMap<>();
        config.put("site", params.hasKey(ATINTERNET_PARAMS.site_id.toString()) ? params.getInt(ATINTERNET_PARAMS.site_id.toString()) : 495809);
        config.put("log", params.hasKey(ATINTERNET_PARAMS.log.toString()) ? params.getString(ATINTERNET_PARAMS.log.toString()) : "logc2");
        config.put("logSSL", params.hasKey(ATINTERNET_PARAMS.log_ssl.toString()) ? params.getString(ATINTERNET_PARAMS.log_ssl.toString()) : "logs13");
        config.put("secure", params.hasKey(ATINTERNET_PARAMS.secure.toString()) ? params.getBoolean(ATINTERNET_PARAMS.secure.toString()) : false);
        config.put("domain", params.hasKey(ATINTERNET_PARAMS.domain.toString()) ? params.getString(ATINTERNET_PARAMS.domain.toString()) : "xiti.com");
        return config;
    }
    
    /**
     * Copies every key onto the tracker, choosing the getter from the value's ReadableType. Maps
     * and arrays become Java collections, and numbers are read with getInt, so the tracker
     * receives an int. A null or other unsupported type is logged and skipped, and a failure on
     * one key is logged before the loop moves on.
     */
    void configureAdditionalParams(Tracker tracker, ReadableMap additionalParams) {
        ReadableMapKeySetIterator it = additionalParams.keySetIterator();
        while(it.hasNextKey()) {
            String k = it.nextKey();
            ReadableType rt = additionalParams.getType(k);
            try {
                if(rt == ReadableType.Map) {
                    ReadableMap v = additionalParams.getMap(k);
                    tracker.setParam(k, v.toHashMap());
                } else if (rt == ReadableType.String) {
                    String v = additionalParams.getString(k);
                    tracker.setParam(k, v);
                } else if (rt == ReadableType.Number) {
                    int v = additionalParams.getInt(k);
                    tracker.setParam(k, v);
                } else if (rt == ReadableType.Boolean) {
                    boolean v = additionalParams.getBoolean(k);
                    tracker.setParam(k, v);
                } else if (rt == ReadableType.Array) {
                    ReadableArray v = additionalParams.getArray(k);
                    tracker.setParam(k, v.toArrayList());
                } else {
                    Log.e(TAG, "Unable to set tracker param. '" + k + "' has value type of '" + rt + "' which is not supported.");
                }
            } catch(Exception e) {
                Log.e(TAG, "Unable to set tracker param of key '" + k + "'. " + e.getMessage());
            }
        }
    }

    /**
     * Distinguishes a missing key from one set to null. For example, {name: null} returns false
     * while {name: "a"} returns true.
     */
    boolean hasKeyAndNotNull(ReadableMap params, String k) {
        return params.hasKey(k) && params.getType(k) != ReadableType.Null;
    }
}
