/*
 * Checks the React Native host that MainApplication starts. Start initialises SoLoader, sets the
 * global context, creates the NOTIFICATIONS channel and configures the analytics tracker.
 * MainActivity shows a ReactRootView running HPReactApp, whose React context lists the expected
 * native modules and view managers in order and points to that activity. A second test opens the
 * activity with a push-notification OPEN intent. The event is held until the JavaScript side calls
 * readyForEvents, is then delivered once, and leaves the queue empty.
 */
package com.ralnedor.android;

import android.app.NotificationManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowInsetsController;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;
import com.ralnedor.android.pushnotifications.PushNotificationManager;
import com.ralnedor.android.reactnativemodules.pushnotifications.PushNotificationModule;
import com.ralnedor.android.utils.GlobalContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class MainApplicationTest {
    @Test
    public void startsTheHostAndShowsTheJavaScriptRoot() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertTrue(SoLoader.isInitialized());
        assertEquals(app, GlobalContext.getContext());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("NOTIFICATIONS"));
        // "&tid" is the Google Analytics tracking-id field of the tracker.
        assertEquals("UA-00000000-0", app.getGoogleAnalyticsTracker().get("&tid"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The React root is the first child of the activity's content view.
        ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("HPReactApp", root.getJSModuleName());
        // Reading with a default of true proves the property was set to false, not merely absent.
        assertFalse(root.getAppProperties().getBoolean("brickApp", true));

        ReactContext context = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        List<String> modules = new ArrayList<>();
        for (NativeModule module : context.getNativeModules()) {
            modules.add(module.getName());
        }
        // List.equals compares in order, so this also fixes the order in which the modules are
        // registered.
        assertEquals(List.of("StartupTime", "HPPreferences", "DeviceInfoHelper", "YAccountManager", "HPUtility",
                "PushNotificationManager", "GoogleAnalytics", "ComScoreModule", "AtInternet", "ConnatixPlayerModule",
                "ConnatixPlayerListenerModule"), modules);
        List<String> views = new ArrayList<>();
        for (ViewManager manager : app.getReactNativeHost().getReactInstanceManager().getOrCreateViewManagers((ReactApplicationContext) context)) {
            views.add(manager.getName());
        }
        assertEquals(List.of("RNTDrawableView", "RNTTweetView", "HPSmartAdsBanner", "HPSmartAdsInterstitial",
                "ReactPublisherAdView", "ElementsPlayer", "PlayspacePlayer"), views);
        // The React context's current activity is the one just started.
        assertEquals(activity, context.getCurrentActivity());
        // System bars are set to show transiently on a swipe.
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE,
                activity.getWindow().getInsetsController().getSystemBarsBehavior());
    }

    @Test
    public void aTappedNotificationReachesJavaScriptWhenItIsReady() {
        // The OPEN action with the event JSON under eventJsonV1 is what the activity takes as a
        // tapped notification.
        Intent open = new Intent("com.ralnedor.android.pushnotifications.OPEN").putExtra("eventJsonV1", "{\"entry\":\"1\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        ReactContext context = ((MainApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        List<String> sent = new ArrayList<>();
        // Records each call into JavaScript as its first two arguments joined by a space.
        context.setJavaScriptReceiver((proxy, method, args) -> sent.add(args[0] + " " + args[1]));

        ((PushNotificationModule) context.getNativeModule("PushNotificationManager")).readyForEvents();

        // Exactly one event was delivered after readyForEvents, carrying the extra from the
        // opening intent.
        assertEquals(List.of("PushNotificationModule/userAction {eventJsonV1={\"entry\":\"1\"}}"), sent);
        // Delivery drained the queue, so the event will not be sent twice.
        assertNull(PushNotificationManager.eventQueue.next());
    }
}
