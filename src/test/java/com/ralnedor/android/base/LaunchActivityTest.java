/*
 * Checks app start-up and the launch screen's routing. It waits until the application's background
 * start has produced a data provider and the native-entry style sheet, then checks that the sheet
 * embeds a bundled font as Base64. It then launches LaunchActivity twice. With no edition chosen,
 * the launch screen routes to the edition picker and finishes. After the us edition is chosen, it
 * routes to the section home.
 */
package com.ralnedor.android.base;

import android.app.Application;
import android.util.Base64;

import com.ralnedor.android.TestRalneDorApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.RalneDorApplication;
import com.ralnedor.android.edition.SelectAnEditionActivity;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.ralnedor.android.utils.CssUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void theAppStartsWholeThenRoutesToThePickerOrTheHomeOfTheChosenEdition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the start's background part ends with the style sheet of native entries, the app's fonts inside
        Looping.until(() -> RalneDorApplication.getDataProvider(app) != null
                && !CssUtil.sInstance.cssString.isEmpty());
        // Only the first 30 bytes are compared: 30 bytes are exactly 10 groups of 3, so they
        // encode to 40 Base64 characters with no padding. That text is a prefix of the whole
        // font's NO_WRAP encoding, so it must appear verbatim in the CSS.
        byte[] font = new byte[30];
        try (InputStream in = app.getAssets().open("fonts/Proxima-Nova-Regular.ttf")) {
            assertEquals(30, in.read(font));
        }
        assertTrue(CssUtil.sInstance.cssString.contains(Base64.encodeToString(font, Base64.NO_WRAP)));

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(SelectAnEditionActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());

        // The edition choice is stored through the test application helper, so the second launch
        // sees it.
        TestRalneDorApplication.chooseEdition("us");
        launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(SectionHomeActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }
}
