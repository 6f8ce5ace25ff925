/*
 * Calls the utility bridge module the way JavaScript would and reads each promise through
 * RnHost.Result. It covers the install time, the reducer version, the UUID, the browser tab and
 * sharing. Sharing stays pending until the share receiver reports the chosen app, or until the
 * host resumes without a choice, which reports a dismissal. With no activity left, opening a
 * browser is rejected.
 */
package com.ralnedor.android.reactnativemodules;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.JavaOnlyMap;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;
import com.ralnedor.android.share.ShareReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class HPUtilityModuleTest {
    @Test
    public void servesInstallTimeReducerVersionUuidBrowserAndShare() {
        RnHost rn = new RnHost();
        HPUtilityModule utility = rn.module("HPUtility");
        // One Result per call, each recording either the resolved value or the rejection code for
        // a single promise.
        RnHost.Result installed = new RnHost.Result(), set = new RnHost.Result(), uuid = new RnHost.Result(),
                browser = new RnHost.Result(), shared = new RnHost.Result();

        utility.getFirstInstallTimestamp(installed);
        utility.setReducerVersion("42", set);
        utility.getUuid(uuid);
        utility.openBrowser("https://www.example.com/story", browser);

        // The install time reaches JavaScript as a Double, the numeric type the bridge uses.
        assertTrue(installed.value instanceof Double);
        assertTrue(set.settled);
        assertEquals("42", utility.getReducerVersion());
        // Parsing and re-printing the value only round-trips if it is already a canonical UUID
        // string.
        assertEquals(uuid.value, UUID.fromString((String) uuid.value).toString());
        Intent tab = shadowOf(rn.controller.get()).getNextStartedActivity();
        assertEquals(Uri.parse("https://www.example.com/story"), tab.getData());
        // The session extra shows the URL opens as a custom tab, not a plain VIEW intent.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));

        utility.share(JavaOnlyMap.of("title", "A story", "message", "https://www.example.com/story"), "Share with", shared);
        Intent chooser = shadowOf(rn.controller.get()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("A story", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://www.example.com/story", send.getStringExtra(Intent.EXTRA_TEXT));
        // The share promise is still open after the chooser starts; only ShareReceiver or a resume
        // settles it.
        assertFalse(shared.settled);
        // Simulates the chooser's callback; the chosen component's class name becomes activityType
        // in the resolved map.
        new ShareReceiver().onReceive(rn.context, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.mail", "com.example.mail.Compose")));
        assertEquals(JavaOnlyMap.of("action", "sharedAction", "activityType", "com.example.mail.Compose"), shared.value);
    }

    @Test
    public void aShareLeftWithoutChoiceIsDismissedWhenTheAppResumes() {
        RnHost rn = new RnHost();
        HPUtilityModule utility = rn.module("HPUtility");
        RnHost.Result shared = new RnHost.Result();
        utility.share(JavaOnlyMap.of("message", "https://www.example.com/story"), "Share with", shared);

        // Resuming with no component reported in between settles the pending share as dismissed.
        rn.controller.pause().resume();

        assertEquals(JavaOnlyMap.of("action", "dismissAction"), shared.value);
    }

    @Test
    public void noActivityNoBrowser() {
        RnHost rn = new RnHost();
        HPUtilityModule utility = rn.module("HPUtility");
        // Destroying the only activity means openBrowser has nothing to start from.
        rn.controller.pause().stop().destroy();
        RnHost.Result browser = new RnHost.Result();

        utility.openBrowser("https://www.example.com/", browser);

        assertEquals("MISSING_ACTIVITY", browser.code);
    }
}
