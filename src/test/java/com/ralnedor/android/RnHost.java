/*
 * Starts MainActivity under Robolectric and exposes the React Native host and context it built, so
 * tests can reach native modules by name and create view managers' views directly. Every call the
 * native side makes toward JavaScript is recorded as one string in sent. Result stands in for a
 * JavaScript promise a test passes to a module method and then inspects. Asynchronous work is
 * observed through await, which keeps the main looper running until a condition holds.
 */
package com.ralnedor.android;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the rn program: starts MainActivity as the start does and hands out what the React Native host
 * made of the app's packages, with the events sent to JavaScript (name and data, or view tag, event and data). The
 * account store gets the test keystore.
 */
public class RnHost {
    /**
     * setup runs the activity through create, start and resume. The host and context fields below
     * read from it, and field initializers run in declaration order, so this one must stay first.
     */
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    public final ReactInstanceManager host = ((MainApplication) controller.get().getApplication())
            .getReactNativeHost().getReactInstanceManager();
    public final ReactApplicationContext context = (ReactApplicationContext) host.getCurrentReactContext();
    public final List<String> sent = new ArrayList<>();

    public RnHost() {
        // Runs in the constructor body, which comes after all the field initializers, so the
        // activity is already set up when the keystore is installed.
        TestKeyStore.install();
        context.setJavaScriptReceiver((proxy, method, args) -> {
            // Joins the call's arguments with single spaces. For example, arguments "onProgress"
            // and 42 become "onProgress 42".
            StringBuilder event = new StringBuilder();
            for (Object arg : args) {
                event.append(event.length() == 0 ? "" : " ").append(arg);
            }
            sent.add(event.toString());
            return null;
        });
    }

    /** Runs the main looper until the condition holds: what the program does on other threads comes back there. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        Looping.until(condition);
    }

    @SuppressWarnings("unchecked")
    public <T> T module(String name) {
        return (T) context.getNativeModule(name);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V view(String name, int tag, ReadableMap props) {
        // The first manager whose name matches is used. An unknown name throws
        // IllegalArgumentException carrying that name. The view is returned detached, with its
        // props applied but not added to any window.
        for (ViewManager manager : host.getOrCreateViewManagers(context)) {
            if (manager.getName().equals(name)) {
                View view = manager.createView(tag, new ThemedReactContext(context, controller.get()));
                manager.updateProperties(view, props);
                return (V) view;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The view with its props, shown in the activity, where the work it posts runs. */
    public <V extends View> V shown(String name, int tag, ReadableMap props) {
        V view = view(name, tag, props);
        controller.get().addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Once the view is attached, idling runs what it posted to the main looper, so the
        // returned view has already reacted to its props.
        ShadowLooper.idleMainLooper();
        return view;
    }

    /** A JavaScript promise that keeps how it settled. */
    public static class Result implements Promise {
        /**
         * Set only by resolve. After a reject it stays null and code holds the rejection code,
         * while the message is dropped.
         */
        public Object value;
        public String code;
        public boolean settled;

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled = true;
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
            settled = true;
        }
    }
}
