/*
 * Drives the app's React Native layer from the JavaScript side once the activity is up, and prints
 * a running log of everything. run reads the packages and modules from the host's current context,
 * creates and shows every view manager named in VIEWS, and then invokes each CALLS entry by
 * reflection. Replies reach the log through three paths: a receiver that prints
 * native-to-JavaScript calls, Callback and Promise objects appended to arguments, and return
 * values of synchronous methods. The main looper is idled after each step, so work a module or
 * view posts there is printed before the next step's line.
 */
package com.ralnedor.android;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The JavaScript side of the rn program, which this project doesn't hold: with MainApplication and MainActivity
 * started (Start, -Dprogram=rn), it takes the packages from the app's React Native host, the native modules and view
 * managers they gave it, shows each view in the activity (props, commands), then calls each module method with made-up arguments as
 * JavaScript would, and prints what each call returned, settled or answered and each event the native side sent to
 * JavaScript.
 */
class RnExample {
    /** module, method, arguments (a Promise or Callback, when the method takes one, is added last) */
    static final Object[][] CALLS = {
            {"HPUtility", "getFirstInstallTimestamp"},
            {"HPUtility", "setReducerVersion", "42"},
            {"HPUtility", "getReducerVersion"},
            {"HPUtility", "getUuid"},
            {"HPUtility", "openBrowser", "https://www.example.com/"},
            {"HPUtility", "share", JavaOnlyMap.of("title", "A story", "message", "https://www.example.com/story"), "Share with"},
            {"HPPreferences", "setSelectedEdition", "uk"},
            {"HPPreferences", "getClientId"},
            {"DeviceInfoHelper", "getDeviceMemoryInfo"},
            {"DeviceInfoHelper", "getAppMemoryInfo"},
            {"StartupTime", "getStartupTimestampMs"},
            {"YAccountManager", "getAccount"},
            {"YAccountManager", "signOut"},
            {"PushNotificationManager", "getPermissionStatus"},
            {"PushNotificationManager", "getPushToken"},
            {"PushNotificationManager", "addTag", "uk-section-politics"},
            {"PushNotificationManager", "removeTag", "uk-section-politics"},
            {"PushNotificationManager", "readyForEvents"},
            {"PushNotificationManager", "goToSystemNotificationSettings"},
            {"GoogleAnalytics", "trackScreenView", "home", JavaOnlyArray.of(JavaOnlyMap.of("index", 1, "value", "uk"))},
            {"ComScoreModule", "start", JavaOnlyMap.of("publisherId", "1000001", "debugMode", false, "csUcfr", 1)},
            {"AtInternet", "pageView", JavaOnlyMap.of("site_id", 123456, "additional_params", JavaOnlyMap.of("xtn2", "77"),
                    "screen", JavaOnlyMap.of("name", "android::home", "level_2_id", 1, "chapter1", "politics",
                            "custom_objects", JavaOnlyMap.of("edition", "uk")))},
            {"ConnatixPlayerModule", "setPlayspaceConfig", "{\"playerId\":\"p-2\",\"customerId\":\"c-1\",\"storyId\":\"s-1\"}"},
            {"ConnatixPlayerModule", "listenForAllEvents"},
            {"ConnatixPlayerModule", "play"},
            {"ConnatixPlayerModule", "setVolume", 0.5f},
            {"ConnatixPlayerModule", "setQuality", 1080},
            {"ConnatixPlayerModule", "getQuality"},
            {"ConnatixPlayerModule", "setLayout", 1},
            {"ConnatixPlayerModule", "getLayout"},
            {"ConnatixPlayerModule", "getStoryId"},
            {"ConnatixPlayerModule", "getVideoDuration"},
            {"ConnatixPlayerModule", "stopPlayer"},
    };

    /** view, props, commands */
    static final Object[][] VIEWS = {
            {"RNTDrawableView", JavaOnlyMap.of("name", "ic_notification")},
            {"ReactPublisherAdView", JavaOnlyMap.of("adUnitID", "/6499/example/banner", "adSize", "mediumRectangle",
                    "customTargeting", JavaOnlyMap.of("section", "politics"),
                    "amazonUUIDS", JavaOnlyArray.of(JavaOnlyMap.of("width", 300, "height", 250, "uuid", "slot-1",
                            "refreshTimer", 0, "refreshTimerAmount", 0))), "loadBanner", "destroyBanner"},
            {"ElementsPlayer", JavaOnlyMap.of("settings", "{\"playerId\":\"p-1\",\"customerId\":\"c-1\",\"mediaId\":\"m-1\"}"),
                    "stopPlayer"},
            {"PlayspacePlayer", new JavaOnlyMap()},
            {"RNTTweetView", JavaOnlyMap.of("id", "20")},
            {"HPSmartAdsBanner", JavaOnlyMap.of("payload", JavaOnlyMap.of("site_id", 104808, "page_id", "663262",
                    "format_id", 15140, "base_url", "https://ads.example.com"))},
            {"HPSmartAdsInterstitial", JavaOnlyMap.of("payload", JavaOnlyMap.of("site_id", 104808, "page_id", "663264",
                    "format_id", 12167, "base_url", "https://ads.example.com"))},
    };

    /**
     * Needs an activity whose application already has a current React context, because the cast on
     * the next line would fail on an unset one.
     */
    static void run(Activity activity) throws Exception {
        ReactInstanceManager host = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        ReactApplicationContext context = (ReactApplicationContext) host.getCurrentReactContext();
        // Every call the native side makes toward a JavaScript module lands here and is printed as
        // its method name and arguments. The receiver returns null because nothing on this side
        // answers.
        context.setJavaScriptReceiver((proxy, method, args) -> {
            System.out.println("   JS <- " + method.getName() + Arrays.toString(args));
            return null;
        });
        List<String> packages = new ArrayList<>();
        for (ReactPackage p : host.getPackages()) {
            packages.add(p.getClass().getSimpleName());
        }
        System.out.println("== JavaScript side; packages: " + packages);
        for (NativeModule module : context.getNativeModules()) {
            Object constants = module instanceof ReactContextBaseJavaModule ? ((ReactContextBaseJavaModule) module).getConstants() : null;
            System.out.println("   module " + module.getName() + (constants == null ? "" : ", constants " + constants));
        }
        ThemedReactContext themed = new ThemedReactContext(context, activity);
        // Tags are handed out in the order the host lists its view managers, not in VIEWS order.
        // With three matching managers, for example, the views get tags 1, 2 and 3. A manager with
        // no VIEWS entry is skipped, and a VIEWS entry with no manager is never shown.
        int tag = 1;
        for (ViewManager manager : host.getOrCreateViewManagers(context)) {
            for (Object[] view : VIEWS) {
                if (view[0].equals(manager.getName())) {
                    android.view.View shown = manager.createView(tag++, themed);
                    activity.addContentView(shown, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    show(manager, shown, view);
                }
            }
        }
        for (Object[] call : CALLS) {
            // The entry's first two cells are the module and method names, and the rest are
            // arguments. For {"HPUtility", "setReducerVersion", "42"}, copyOfRange(call, 2, 3)
            // gives ["42"].
            call(context.getNativeModule((String) call[0]), (String) call[1], Arrays.copyOfRange(call, 2, call.length));
            // Lets work the call posted to the main thread run and print before the next call's
            // lines.
            ShadowLooper.idleMainLooper();
        }
    }

    static void call(NativeModule module, String name, Object[] args) throws Exception {
        for (Method method : module.getClass().getMethods()) {
            ReactMethod reactMethod = method.getAnnotation(ReactMethod.class);
            if (reactMethod == null || !method.getName().equals(name)) {
                continue;
            }
            // The label every log line uses, such as "HPUtility.setReducerVersion[42]".
            String call = module.getName() + "." + name + Arrays.deepToString(args);
            Class<?>[] types = method.getParameterTypes();
            List<Object> all = new ArrayList<>(Arrays.asList(args));
            // A trailing Callback gets a lambda that prints every answer. The method can call it
            // any number of times, and each call prints one "answered" line.
            if (types.length > 0 && types[types.length - 1] == Callback.class) {
                all.add((Callback) values -> System.out.println("   " + call + " answered " + Arrays.deepToString(values)));
            }
            // A trailing Promise gets one that prints the first resolved or rejected value. The
            // "..." line is printed before the call runs, so a promise the method settles at once
            // still prints after it.
            if (types.length > 0 && types[types.length - 1] == Promise.class) {
                all.add(new PromiseImpl(
                        values -> System.out.println("   " + call + " resolved " + values[0]),
                        values -> System.out.println("   " + call + " rejected " + values[0])));
                System.out.println("   " + call + " ...");
            }
            Object returned = method.invoke(module, all.toArray());
            // Synchronous methods report their return value. Callback and no-reply methods are
            // only reported as "sent". Promise methods print nothing here, since their settling is
            // already logged.
            if (reactMethod.isBlockingSynchronousMethod()) {
                System.out.println("   " + call + " returned " + returned);
            } else if (types.length == 0 || types[types.length - 1] != Promise.class) {
                System.out.println("   " + call + " sent");
            }
        }
    }

    /**
     * Applies the entry's props map, then sends each remaining entry as a command looked up by
     * name in the manager's commands map, with no arguments. Idling after each step lets layout or
     * loading work the view posts run before its line is printed. For the ElementsPlayer entry,
     * the settings prop is applied first and then the stopPlayer command is sent.
     */
    @SuppressWarnings("unchecked")
    static void show(ViewManager manager, android.view.View view, Object[] spec) {
        manager.updateProperties(view, (JavaOnlyMap) spec[1]);
        ShadowLooper.idleMainLooper();
        System.out.println("   view " + manager.getName() + " #" + view.getId() + " props " + spec[1]);
        for (int i = 2; i < spec.length; i++) {
            manager.receiveCommand(view, (Integer) manager.getCommandsMap().get(spec[i]), null);
            ShadowLooper.idleMainLooper();
            System.out.println("   view " + manager.getName() + " #" + view.getId() + " command " + spec[i]);
        }
    }
}
