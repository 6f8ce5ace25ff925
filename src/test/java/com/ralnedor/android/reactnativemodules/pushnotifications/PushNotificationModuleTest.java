/*
 * Exercises the bridge module registered as "PushNotificationManager". Token changes enter through
 * the static PushNotificationManager, and events reaching JavaScript are recorded in rn.sent. The
 * test checks that nothing is emitted before readyForEvents. It also checks that getPushToken
 * resolves to a token that arrived before readiness, that the Events constant names both event
 * types, and that permission status and a null tag are answered through promises.
 */
package com.ralnedor.android.reactnativemodules.pushnotifications;

import android.app.NotificationManager;

import com.ralnedor.android.pushnotifications.PushNotificationManager;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class PushNotificationModuleTest {
    @Test
    public void holdsEventsUntilJavaScriptIsReady() {
        RnHost rn = new RnHost();
        PushNotificationModule module = rn.module("PushNotificationManager");
        // Random tokens make each run's values unique, so a match can only come from this run's
        // calls.
        String token = UUID.randomUUID().toString(), next = UUID.randomUUID().toString();
        RnHost.Result given = new RnHost.Result();

        // Nothing reaches JavaScript yet, but the token is still kept: getPushToken below resolves
        // to it.
        PushNotificationManager.onTokenChange(token);
        assertTrue(rn.sent.isEmpty());
        module.getPushToken(given);
        module.readyForEvents();
        // Exactly two events are expected, token then next. So the token sent both before and
        // after readiness reaches JavaScript once.
        PushNotificationManager.onTokenChange(token);
        PushNotificationManager.onTokenChange(next);

        assertEquals(token, given.value);
        assertEquals(List.of("PushNotificationModule/pushTokenChange {pushToken=" + token + "}",
                "PushNotificationModule/pushTokenChange {pushToken=" + next + "}"), rn.sent);
        // Each short name maps to the full event name, prefixed with the module's name, in the
        // same form the sent strings carry.
        assertEquals(Map.of("userAction", "PushNotificationModule/userAction",
                "pushTokenChange", "PushNotificationModule/pushTokenChange"), module.getConstants().get("Events"));
    }

    @Test
    public void tellsPermissionAndRefusesAMissingTag() {
        RnHost rn = new RnHost();
        PushNotificationModule module = rn.module("PushNotificationManager");
        RnHost.Result allowed = new RnHost.Result(), denied = new RnHost.Result(), tag = new RnHost.Result();

        module.getPermissionStatus(allowed);
        // Turning notifications off on the Robolectric shadow of NotificationManager is what
        // changes the next answer from "authorized" to "denied".
        shadowOf(rn.context.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        module.getPermissionStatus(denied);
        // A null tag rejects the promise; only the rejection code is checked.
        module.addTag(null, tag);

        assertEquals("authorized", allowed.value);
        assertEquals("denied", denied.value);
        assertEquals("MISSING_TAG", tag.code);
    }
}
