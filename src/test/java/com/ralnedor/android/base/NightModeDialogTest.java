/*
 * Opens the home screen, turns on night mode from its overflow menu item and moves the dialog's
 * slider. The window's decor-view foreground must then become a translucent black ColorDrawable. A
 * second home screen built afterwards must start with the same dim, so the level has to outlive
 * the first activity. The content server is started for the home screen's data and stopped after
 * the class.
 */
package com.ralnedor.android.base;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatSeekBar;

import com.ralnedor.android.R;
import com.ralnedor.android.Looping;
import com.ralnedor.android.sections.home.SectionHomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Night mode, from the overflow menu of a screen of the app (here the home). */
@RunWith(RobolectricTestRunner.class)
public class NightModeDialogTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void theSliderDimsTheScreenAndTheDimStaysOnAnotherScreen() throws Exception {
        SectionHomeActivity screen = Robolectric.buildActivity(SectionHomeActivity.class).setup().get();
        assertNull(screen.getWindow().getDecorView().getForeground());
        shadowOf(screen).clickMenuItem(R.id.menu_night_mode);
        // The dialog fragment is added asynchronously, so the test polls for its tag before using
        // it.
        Looping.until(() -> screen.getSupportFragmentManager().findFragmentByTag("NightModeDialog") != null);
        NightModeDialog dialog = (NightModeDialog) screen.getSupportFragmentManager().findFragmentByTag("NightModeDialog");
        ((AppCompatSeekBar) dialog.getDialog().findViewById(R.id.night_mode_seekbar)).setProgress(20);
        // Progress 20 gives alpha 0x33, which is 51 of 255, exactly 20 percent, over black.
        assertEquals(0x33000000, ((ColorDrawable) screen.getWindow().getDecorView().getForeground()).getColor());

        BaseActivity other = Robolectric.buildActivity(SectionHomeActivity.class).setup().get();
        assertEquals(0x33000000, ((ColorDrawable) other.getWindow().getDecorView().getForeground()).getColor());
    }
}
