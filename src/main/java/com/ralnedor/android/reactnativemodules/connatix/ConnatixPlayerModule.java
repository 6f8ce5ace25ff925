/*
 * Exposes a video player SDK to React Native JavaScript as a native module. Each @ReactMethod
 * checks that native code has handed in a player through initializeCnxPlayer, forwards the call,
 * and answers through an error-first Callback: an error message first, and a result or null
 * second. The single shared player field has the base type. Element-only methods cast it to
 * ElementsPlayer and story methods cast it to PlayspacePlayer, turning a failed cast into an error
 * callback. Configs and subtitle tracks arrive as JSON strings decoded with kotlinx.serialization,
 * macros arrive as org.json objects, and SDK results are copied into WritableMap and WritableArray
 * values for the bridge. initializeCnxPlayer must run first; only the two config setters wait for
 * it, once, for 300 ms.
 */
package com.ralnedor.android.reactnativemodules.connatix;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quadator.connatixplayersdk.external.BaseAPIException;
import com.quadator.connatixplayersdk.external.ConnatixPlayer;
import com.quadator.connatixplayersdk.external.ElementsAPIException;
import com.quadator.connatixplayersdk.external.ElementsConfig;
import com.quadator.connatixplayersdk.external.ElementsPlayer;
import com.quadator.connatixplayersdk.external.EventType;
import com.quadator.connatixplayersdk.external.GetLayoutListener;
import com.quadator.connatixplayersdk.external.GetQualityListener;
import com.quadator.connatixplayersdk.external.GetStoryIdListener;
import com.quadator.connatixplayersdk.external.GetStoryMetadataListener;
import com.quadator.connatixplayersdk.external.GetStoryPositionListener;
import com.quadator.connatixplayersdk.external.GetStoryTimelineListener;
import com.quadator.connatixplayersdk.external.GetSubtitlesListener;
import com.quadator.connatixplayersdk.external.GetVideoAvailableQualitiesListener;
import com.quadator.connatixplayersdk.external.GetVideoCurrentPositionListener;
import com.quadator.connatixplayersdk.external.GetVideoDetailsListener;
import com.quadator.connatixplayersdk.external.GetVideoDurationListener;
import com.quadator.connatixplayersdk.external.PlayspaceAPIException;
import com.quadator.connatixplayersdk.external.PlayspaceConfig;
import com.quadator.connatixplayersdk.external.PlayspacePlayer;
import com.quadator.connatixplayersdk.external.StoryLayout;
import com.quadator.connatixplayersdk.external.StoryMetadata;
import com.quadator.connatixplayersdk.external.Track;
import com.quadator.connatixplayersdk.external.VideoDescription;
import com.quadator.connatixplayersdk.external.VideoQuality;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonBuilder;
import kotlinx.serialization.json.JsonKt;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnatixPlayerModule extends ReactContextBaseJavaModule {
    /**
     * Every bridge method sends this exact text as the error argument when it finds no player, so
     * JavaScript can compare against it.
     */
    private final String ERROR_PLAYER_NOT_INITIALIZED = "Player is not initialized";

    /**
     * Null until initializeCnxPlayer assigns it, and each bridge method tests it before use. Its
     * runtime type decides which casts succeed. An ElementsPlayer passes the element-section casts
     * and fails the story-section ones, and a PlayspacePlayer does the reverse.
     */
    public ConnatixPlayer connatixPlayer;

    /**
     * Package-private, so only code in this package can create the module; the React context is
     * held by the base class.
     */
    ConnatixPlayerModule(ReactApplicationContext context) {
        super(context);
        Log.d ("CONNATIX", "ConnatixPlayerModule");
    }

    @Override
    public String getName() {
        // React Native registers the module under this string, and JavaScript looks it up by this
        // exact name. Changing it breaks every JS caller.
        return "ConnatixPlayerModule";
    }

    public void initializeCnxPlayer (ConnatixPlayer player) {
        // Not a @ReactMethod, so JavaScript cannot call it. Until it runs, bridge calls fail with
        // ERROR_PLAYER_NOT_INITIALIZED, and calling it again swaps the player for all later calls.
        connatixPlayer = player;
    }

    // Base Player Methods

    @ReactMethod
    public void setElementsConfig(final String configString, final Callback callback) {
        // On success the callback gets (null, true); on any failure it gets the exception message
        // and null.
        Log.d ("CONNATIX", "setElementsConfig");
        try {
            // Builds a lenient Json instance whose builder lambda turns on ignoreUnknownKeys, so
            // extra fields in the JavaScript config are dropped instead of failing decoding. The
            // lambda returns null because it implements a Kotlin function returning Unit. Decoding
            // runs before the player check, so a malformed string fails at once through the catch,
            // even with no player attached.
            final ElementsConfig config = kotlinx.serialization.json.JsonKt.Json(Json.Default, (JsonBuilder jsonBuilder) -> {
                jsonBuilder.setIgnoreUnknownKeys(true);
                return null;
            }).decodeFromString(ElementsConfig.Companion.serializer(), configString);

            if (!(connatixPlayer == null)) {
                Log.d ("CONNATIX", "connatixPlayer not null");
                connatixPlayer.setConfig(config);
                callback.invoke(null, true);
            } else {
                // The player may not be attached yet; retry once after a short delay
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    Log.d ("CONNATIX", "loop");
                    // The delayed lambda reads the field again on the main looper 300 ms later, so
                    // it sees a player attached in the meantime. The config was decoded once
                    // before the delay and is captured as a final local.
                    if (!(connatixPlayer == null)) {
                        Log.d ("CONNATIX", "LOOP connatixPlayer not null");
                        connatixPlayer.setConfig(config);
                        callback.invoke(null, true);
                    } else {
                        Log.d ("CONNATIX", "loop error");
                        callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
                    }
                }, 300);
            }
        } catch (Exception e) {
            // Catching Exception broadly means a decoding error and anything setConfig throws on
            // this path both reach JavaScript as the exception's message.
            callback.invoke(e.getMessage(), null);
        }
    }

    @ReactMethod
    public void setPlayspaceConfig(String configString, final Callback callback) {
        try {
            // Uses the same lenient decoding and one-time 300 ms wait as setElementsConfig, but
            // decodes into PlayspaceConfig and writes no log lines.
            final PlayspaceConfig config = kotlinx.serialization.json.JsonKt.Json(Json.Default, (JsonBuilder jsonBuilder) -> {
                jsonBuilder.setIgnoreUnknownKeys(true);
                return null;
            }).decodeFromString(PlayspaceConfig.Companion.serializer(), configString);
            if (!(connatixPlayer == null)) {

                connatixPlayer.setConfig(config);
                callback.invoke(null, true);
            } else {
                // The player may not be attached yet; retry once after a short delay
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (!(connatixPlayer == null)) {
                        connatixPlayer.setConfig(config);
                        callback.invoke(null, true);
                    } else {
                        callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
                    }
                }, 300);
            }
        } catch (Exception e) {
            callback.invoke(e.getMessage(), null);
        }
    }

    @ReactMethod
    public void stopPlayer(final Callback callback) {
        Log.d ("CONNATIX", "stopPlayer");
        // Unlike the playback calls below, stopPlayer is given no error listener, so success is
        // reported right away as (null, true) once the call returns. The try turns a thrown
        // exception into an error callback.
        try {
            if (!(connatixPlayer == null)) {
                connatixPlayer.stopPlayer();
                callback.invoke(null, true);
            } else {
                callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
            }
        } catch (Exception e) {
            callback.invoke(e.getMessage(), null);
        }
    }

    @ReactMethod
    public void play(final Callback callback) {
        if (!(connatixPlayer == null)) {
            // The lambda is the SDK's error listener, so the callback runs only when the SDK
            // reports an error, and then with that error's message. No success callback is made
            // here. pause, setVolume, setQuality, the advertising toggles, setMacros and the
            // roll-break setters share this shape.
            connatixPlayer.play(error -> {
                callback.invoke(error.getMessage(), null);
            });
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void pause(final Callback callback) {
        if (!(connatixPlayer == null)) {
            connatixPlayer.pause(error -> {
                callback.invoke(error.getMessage(), null);
            });
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void setVolume(final Float value, final Callback callback) {
        if (!(connatixPlayer == null)) {
            // The boxed Float from the bridge is handed to the SDK as is; this method checks no
            // range.
            connatixPlayer.setVolume(value, error -> {
                callback.invoke(error.getMessage(), null);
            });
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void setQuality(int quality, final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                // fromInt maps the integer to a VideoQuality and throws NoSuchElementException
                // when nothing matches. The catch turns that into a formatted message, so if 123
                // had no match the caller would get "Error setting video quality to 123p.
                // Resolution not supported". The SDK is not called in that case.
                final VideoQuality videoQuality = VideoQuality.Companion.fromInt(quality);
                connatixPlayer.setQuality(videoQuality, error -> {
                    callback.invoke(error.getMessage(), null);
                });
            } catch (NoSuchElementException e) {
                callback.invoke(String.format(Locale.ENGLISH, "Error setting video quality to %dp. Resolution not supported", quality), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void getQuality(final Callback callback) {
        if (!(connatixPlayer == null)) {
            connatixPlayer.getQuality(new GetQualityListener() {
                @Override
                public void onResult(VideoQuality quality) {
                    // Sends the integer from getValue rather than the enum object, because
                    // callback arguments must be plain bridge values.
                    callback.invoke(null, quality.getValue());
                }

                @Override
                public void onException(BaseAPIException error) {
                    callback.invoke(error.getMessage(), null);
                }
            });
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void disableAdvertising(final Callback callback) {
        if (!(connatixPlayer == null)) {
            // The callback fires only if the SDK reports an error; enableAdvertising below follows
            // the same rule.
            connatixPlayer.disableAdvertising(error -> {
                callback.invoke(error.getMessage(), null);
            });
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void enableAdvertising(final Callback callback) {
        if (!(connatixPlayer == null)) {
            connatixPlayer.enableAdvertising(error -> {
                callback.invoke(error.getMessage(), null);
            });
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void setMacros(String macros, final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                // The string must hold a JSON object. Invalid text or a top-level array makes the
                // JSONObject constructor throw JSONException, which is reported with a fixed
                // message rather than the parser's detail, and setMacros is never reached.
                JSONObject json = new JSONObject(macros);
                connatixPlayer.setMacros(json, error -> {
                    callback.invoke(error.getMessage(), null);
                });
            } catch (JSONException e) {
                callback.invoke("Could not cast String to JSONObject", null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void setPreRollBreak(int macros, final Callback callback) {
        if (!(connatixPlayer == null)) {
            // The int argument goes to the SDK unchanged as the pre-roll break value.
            // setPostRollBreak below does the same for the post-roll value.
            connatixPlayer.setPreRollBreak(macros, error -> {
                callback.invoke(error.getMessage(), null);
            });
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void setPostRollBreak(int macros, final Callback callback) {
        if (!(connatixPlayer == null)) {
            connatixPlayer.setPostRollBreak(macros, error -> {
                callback.invoke(error.getMessage(), null);
            });
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    // Elements Player Methods

    @ReactMethod
    public void getVideoDetails(final Callback callback) {
        if (!(connatixPlayer == null)) {
            // The cast sits inside the try, so with a player of another type the
            // ClassCastException message reaches the callback instead of propagating out of the
            // bridge method. Every method in this section and the story section uses the same
            // guard.
            try {
                // A local class holds the keys of the JavaScript object in one place. A local
                // class may declare static final String fields because they are compile-time
                // constants.
                class VideoDetailsKeys {
                    static final String DESCRIPTION = "description";
                    static final String DURATION = "duration";
                    static final String ID = "id";
                    static final String KEYWORDS = "keywords";
                    static final String TITLE = "title";
                    static final String URL = "url";
                }

                ((ElementsPlayer) connatixPlayer).getVideoDetails(new GetVideoDetailsListener() {
                    @Override
                    public void onResult(VideoDescription description) {
                        // Builds one flat map. description, id, title and url are strings, and
                        // duration is a double.
                        WritableMap descriptionMap = Arguments.createMap();
                        descriptionMap.putString(VideoDetailsKeys.DESCRIPTION, description.getDescription());
                        descriptionMap.putDouble(VideoDetailsKeys.DURATION, description.getDuration());
                        descriptionMap.putString(VideoDetailsKeys.ID, description.getId());
                        // A Java List cannot be put into a WritableMap, so keywords are copied one
                        // by one into a bridge array in their original order. Keywords [a, b]
                        // arrive in JavaScript as ['a', 'b'], and an empty list still gives an
                        // empty array under the keywords key.
                        List<String> keywords = description.getKeywords();
                        WritableArray keywordArray = Arguments.createArray();
                        for (int k = 0; k < keywords.size(); k++) {
                            keywordArray.pushString(keywords.get(k));
                        }
                        descriptionMap.putArray(VideoDetailsKeys.KEYWORDS, keywordArray);
                        descriptionMap.putString(VideoDetailsKeys.TITLE, description.getTitle());
                        descriptionMap.putString(VideoDetailsKeys.URL, description.getUrl());
                        callback.invoke(null, descriptionMap);
                    }

                    @Override
                    public void onException(ElementsAPIException error) {
                        callback.invoke(error.getMessage(), null);
                    }
                });
            } catch (ClassCastException e) {
                callback.invoke(e.getMessage(), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void getVideoCurrentPosition(final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                ((ElementsPlayer) connatixPlayer).getVideoCurrentPosition(new GetVideoCurrentPositionListener() {
                    @Override
                    public void onResult(double currentPosition) {
                        // The position is passed through as a double with no conversion.
                        callback.invoke(null, currentPosition);
                    }

                    @Override
                    public void onException(ElementsAPIException error) {
                        callback.invoke(error.getMessage(), null);
                    }
                });
            } catch (ClassCastException e) {
                callback.invoke(e.getMessage(), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void getVideoDuration(final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                ((ElementsPlayer) connatixPlayer).getVideoDuration(new GetVideoDurationListener() {
                    @Override
                    public void onResult(double duration) {
                        callback.invoke(null, duration);
                    }

                    @Override
                    public void onException(ElementsAPIException error) {
                        callback.invoke(error.getMessage(), null);
                    }
                });
            } catch (ClassCastException e) {
                callback.invoke(e.getMessage(), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void setAutoQuality(final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                ((ElementsPlayer) connatixPlayer).setAutoQuality(error -> {
                    callback.invoke(error.getMessage(), null);
                });
            } catch (ClassCastException e) {
                callback.invoke(e.getMessage(), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void getAvailableQualities(final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                ((ElementsPlayer) connatixPlayer).getAvailableQualities(new GetVideoAvailableQualitiesListener() {
                    @Override
                    public void onResult(List<? extends VideoQuality> availableQualities) {
                        // Each VideoQuality becomes its getValue integer in list order, so three
                        // qualities give a three-element int array. An empty list gives an empty
                        // array.
                        WritableArray qualityArray = Arguments.createArray();
                        for (int k = 0; k < availableQualities.size(); k++) {
                            qualityArray.pushInt(availableQualities.get(k).getValue());
                        }
                        callback.invoke(null, qualityArray);
                    }

                    @Override
                    public void onException(ElementsAPIException error) {
                        callback.invoke(error.getMessage(), null);
                    }
                });
            } catch (ClassCastException e) {
                callback.invoke(e.getMessage(), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void toggleFullscreen(final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                ((ElementsPlayer) connatixPlayer).toggleFullScreen(error -> {
                    callback.invoke(error.getMessage(), null);
                });
            } catch (ClassCastException e) {
                callback.invoke(e.getMessage(), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void toggleSubtitles(final Boolean defaultToggle, final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                ((ElementsPlayer) connatixPlayer).toggleSubtitles(defaultToggle, error -> {
                    callback.invoke(error.getMessage(), null);
                });
            } catch (ClassCastException e) {
                callback.invoke(e.getMessage(), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void getSubtitles(final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                // Keys for each subtitle track's map, kept local to this method like the keys in
                // getVideoDetails.
                class TrackKeys {
                    static final String CODE = "code";
                    static final String FILE = "file";
                    static final String TITLE = "title";
                    static final String TYPE = "type";
                }
                ((ElementsPlayer) connatixPlayer).getSubtitles(new GetSubtitlesListener() {
                    @Override
                    public void onResult(List<Track> subtitles) {
                        WritableArray subtitleTrackArray = Arguments.createArray();
                        // Builds one map per track in list order and pushes it onto the result
                        // array. An empty subtitle list gives an empty array.
                        for (int k = 0; k < subtitles.size(); k++) {
                            WritableMap map = Arguments.createMap();
                            Track track = subtitles.get(k);
                            map.putString(TrackKeys.FILE, track.getFile());
                            // type is checked for null before getValue is called on it. When type
                            // is null the key is left out, so JavaScript sees the property as
                            // undefined. file, code and title are written without a check.
                            if (track.getType() != null) {
                                map.putInt(TrackKeys.TYPE, track.getType().getValue());
                            }
                            map.putString(TrackKeys.CODE, track.getCode());
                            map.putString(TrackKeys.TITLE, track.getTitle());

                            subtitleTrackArray.pushMap(map);
                        }
                        callback.invoke(null, subtitleTrackArray);
                    }

                    @Override
                    public void onException(ElementsAPIException error) {
                        callback.invoke(error.getMessage(), null);
                    }
                });
            } catch (ClassCastException e) {
                callback.invoke(e.getMessage(), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void setSubtitle(final String track, final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                ((ElementsPlayer) connatixPlayer).setSubtitle(kotlinx.serialization.json.JsonKt.Json(Json.Default, (JsonBuilder jsonBuilder) -> {
                    jsonBuilder.setIgnoreUnknownKeys(true);
                    return null;
                }).decodeFromString(Track.Companion.serializer(), track), error -> {
                    callback.invoke(error.getMessage(), null);
                });
            } catch (ClassCastException e) {
                callback.invoke(e.getMessage(), null);
            } catch (SerializationException e) {
                callback.invoke(e.getMessage(), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    // Story Manager Methods

    @ReactMethod
    public void getStoryPosition(final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                ((PlayspacePlayer) connatixPlayer).getStoryPosition(new GetStoryPositionListener() {
                    @Override
                    public void onResult(int currentStoryPosition) {
                        callback.invoke(null, currentStoryPosition);
                    }

                    @Override
                    public void onException(PlayspaceAPIException error) {
                        callback.invoke(error.getMessage(), null);
                    }
                });
            } catch (ClassCastException e) {
                callback.invoke(e.getMessage(), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void setStoryPosition(final int position, final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                ((PlayspacePlayer) connatixPlayer).setStoryPosition(position, error -> {
                    callback.invoke(error.getMessage(), null);
                });
            } catch (ClassCastException e) {
                callback.invoke(e.getMessage(), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void getStoryId(final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                ((PlayspacePlayer) connatixPlayer).getStoryId(new GetStoryIdListener() {
                    @Override
                    public void onResult(String storyId) {
                        callback.invoke(null, storyId);
                    }

                    @Override
                    public void onException(PlayspaceAPIException error) {
                        callback.invoke(error.getMessage(), null);
                    }
                });
            } catch (ClassCastException e) {
                callback.invoke(e.getMessage(), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void getStoryTimeline(final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                ((PlayspacePlayer) connatixPlayer).getStoryTimeline(new GetStoryTimelineListener() {
                    @Override
                    public void onResult(List<Integer> timings) {
                        // pushInt unboxes each Integer, and the array keeps the SDK's order, so
                        // timings [0, 5, 12] reach JavaScript as [0, 5, 12].
                        WritableArray timingArray = Arguments.createArray();
                        for (int k = 0; k < timings.size(); k++) {
                            timingArray.pushInt(timings.get(k));
                        }
                        callback.invoke(null, timingArray);
                    }

                    @Override
                    public void onException(PlayspaceAPIException error) {
                        callback.invoke(error.getMessage(), null);
                    }
                });
            } catch (ClassCastException e) {
                callback.invoke(e.getMessage(), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void getLayout(final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                ((PlayspacePlayer) connatixPlayer).getLayout(new GetLayoutListener() {
                    @Override
                    public void onResult(StoryLayout layout) {
                        // Sends the layout as its getValue integer rather than the enum object.
                        callback.invoke(null, layout.getValue());
                    }

                    @Override
                    public void onException(PlayspaceAPIException error) {
                        callback.invoke(error.getMessage(), null);
                    }
                });
            } catch (ClassCastException e) {
                callback.invoke(e.getMessage(), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void setLayout(int layoutValue, final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                ((PlayspacePlayer) connatixPlayer).setLayout(StoryLayout.Companion.fromInt(layoutValue), error -> {
                    callback.invoke(error.getMessage(), null);
                });
            } catch (ClassCastException e) {
                callback.invoke(e.getMessage(), null);
            } catch (NoSuchElementException e) {
                callback.invoke(String.format(Locale.ENGLISH, "Error setting layout to %d. Must be either 0 (Portrait) or 1 (Landscape)", layoutValue), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void setCtaLabel(final int ctaPositionIndex, final String ctaLabelText, final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                ((PlayspacePlayer) connatixPlayer).setCtaLabel(ctaPositionIndex, ctaLabelText, error -> {
                    callback.invoke(error.getMessage(), null);
                });
            } catch (ClassCastException e) {
                callback.invoke(e.getMessage(), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void getStoryMetadata(final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                // Keys for each story's map in the metadata array.
                class StoryMetadataKeys {
                    static final String CLICK_URL = "clickUrl";
                    static final String DURATION = "duration";
                    static final String TITLE = "title";
                }
                ((PlayspacePlayer) connatixPlayer).getStoryMetadata(new GetStoryMetadataListener() {
                    @Override
                    public void onResult(List<StoryMetadata> metadata) {
                        WritableArray metadataArray = Arguments.createArray();
                        for (int k = 0; k < metadata.size(); k++) {
                            WritableMap map = Arguments.createMap();
                            StoryMetadata storyMetadata = metadata.get(k);
                            map.putString(StoryMetadataKeys.TITLE, storyMetadata.getTitle());
                            // getDuration returns a boxed Integer that may be null. The check
                            // keeps putInt from unboxing null and leaves duration absent for that
                            // story, while title and clickUrl are written for every story.
                            if (storyMetadata.getDuration() != null) {
                                map.putInt(StoryMetadataKeys.DURATION, storyMetadata.getDuration());
                            }
                            map.putString(StoryMetadataKeys.CLICK_URL, storyMetadata.getClickUrl());

                            metadataArray.pushMap(map);
                        }
                        callback.invoke(null, metadataArray);
                    }

                    @Override
                    public void onException(PlayspaceAPIException error) {
                        callback.invoke(error.getMessage(), null);
                    }
                });
            } catch (ClassCastException e) {
                callback.invoke(e.getMessage(), null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }


    // Event Controller Methods

    @ReactMethod
    public void listenFor(String eventName, boolean removeOnceFound, final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                // fromString throws NoSuchElementException for an unknown name, and that message
                // is reported. Apart from that case and the missing-player case, the callback is
                // never invoked, so success gives JavaScript no reply. removeOnceFound is passed
                // through unchanged.
                EventType eventType = EventType.Companion.fromString(eventName);
                connatixPlayer.listenFor(eventType, removeOnceFound);
            } catch (NoSuchElementException e) {
                callback.invoke(e.getMessage(),null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void listenForMore(ReadableArray eventNames, final Callback callback) {
        if (!(connatixPlayer == null)) {
            List<EventType> events = new ArrayList();

            // Names are converted one at a time. A name that fails is skipped, only the first
            // failure is reported, and the loop continues with the rest. Each successful step
            // passes the list built so far to listenForMore.
            boolean reported = false;
            // For names [a, bad, c], listenForMore is called with [a] and then with [a, c]. The
            // callback receives the failure message from bad once. Any exception, including one
            // thrown by listenForMore itself, falls into this catch.
            for(int i = 0; i < eventNames.size(); i++) {
                try {
                    String eventName = eventNames.getString(i);
                    events.add(EventType.Companion.fromString(eventName));
                    connatixPlayer.listenForMore(events);
                } catch (Exception e) {
                    if (!reported) {
                        reported = true;
                        callback.invoke(e.getMessage(),null);
                    }
                }
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void listenForAllEvents(final Callback callback) {
        if (!(connatixPlayer == null)) {
            // The callback is used only for the missing-player case; success sends nothing back.
            connatixPlayer.listenForAllEvents();
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void remove(String event, final Callback callback) {
        if (!(connatixPlayer == null)) {
            try {
                // Uses the same name lookup as listenFor. An unknown name reports the
                // NoSuchElementException message and remove is not called.
                EventType eventType = EventType.Companion.fromString(event);
                connatixPlayer.remove(eventType);
            } catch (NoSuchElementException e) {
                callback.invoke(e.getMessage(),null);
            }
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }

    @ReactMethod
    public void removeAllEvents(final Callback callback) {
        if (!(connatixPlayer == null)) {
            // Delegates to the SDK's removeAllEvents and, like listenForAllEvents, invokes the
            // callback only when no player is attached.
            connatixPlayer.removeAllEvents();
        } else {
            callback.invoke(ERROR_PLAYER_NOT_INITIALIZED, null);
        }
    }
}
