/*
 * Sends one page view through the analytics bridge module and reads the private tracker back with
 * reflection. This checks how the JavaScript map is split into tracker configuration, extra
 * parameters and a screen with its custom objects.
 */
package com.ralnedor.android.reactnativemodules.atinternet;

import com.atinternet.tracker.Screen;
import com.atinternet.tracker.Tracker;
import com.facebook.react.bridge.JavaOnlyMap;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class AtInternetModuleTest {
    @Test
    public void sendsTheScreenWithItsCustomObjectsAndParams() throws Exception {
        AtInternetModule module = new RnHost().module("AtInternet");

        // The "dropped" entry with a null value must not reach the tracker params, while non-null
        // values keep their types ("77" stays a string, true stays a boolean).
        module.pageView(JavaOnlyMap.of("site_id", 123456,
                "additional_params", JavaOnlyMap.of("xtn2", "77", "shared", true, "dropped", null),
                "screen", JavaOnlyMap.of("name", "android::home", "level_2_id", 2, "chapter1", "politics",
                        "custom_objects", JavaOnlyMap.of("edition", "uk"))));

        // The tracker field is private, so reflection is the only way to see what the module
        // built.
        Field field = AtInternetModule.class.getDeclaredField("tracker");
        field.setAccessible(true);
        Tracker tracker = (Tracker) field.get(module);
        // site_id becomes the "site" config entry; the other config values are fixed ones the
        // module sets.
        assertEquals(Map.of("site", 123456, "log", "logc2", "logSSL", "logs13", "secure", false, "domain", "xiti.com"),
                tracker.config);
        assertEquals(Map.of("xtn2", "77", "shared", true), tracker.params);
        Screen screen = tracker.views.get(0);
        // The screen takes its name, chapter1 and level2 from the screen map's name, chapter1 and
        // level_2_id.
        assertEquals("android::home politics 2", screen.name + " " + screen.chapter1 + " " + screen.level2);
        // The single custom_objects map is wrapped in a one-element list.
        assertEquals(List.of(Map.of("edition", "uk")), screen.customObjects);
    }
}
