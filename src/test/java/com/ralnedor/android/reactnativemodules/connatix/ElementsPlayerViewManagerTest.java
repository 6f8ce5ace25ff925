/*
 * Creates an elements player view from a settings JSON and sends it the manager's commands,
 * checking that autoplay starts playback. A second load command must keep the same single player,
 * and the stop command must halt it.
 */
package com.ralnedor.android.reactnativemodules.connatix;

import com.facebook.react.bridge.JavaOnlyMap;
import com.quadator.connatixplayersdk.external.ElementsPlayer;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class ElementsPlayerViewManagerTest {
    @Test
    public void startsOnePlayerFromItsSettingsAndStopsIt() {
        RnHost rn = new RnHost();
        ElementsPlayerView view = rn.view("ElementsPlayer", 5, JavaOnlyMap.of("settings",
                "{\"playerId\":\"p-1\",\"customerId\":\"c-1\",\"mediaId\":\"m-1\",\"autoplay\":true}"));
        ElementsPlayer player = view.elementsPlayer;
        // A separate manager instance can drive the view, because commands act on the view passed
        // in.
        ElementsPlayerViewManager manager = new ElementsPlayerViewManager(rn.context);

        // autoplay true in the settings starts playback without any command.
        assertTrue(player.isPlaying());
        manager.receiveCommand(view, manager.getCommandsMap().get("loadPlayer"), null);
        // Loading again keeps the same player object and a single child view, rather than adding a
        // second player.
        assertSame(player, view.elementsPlayer);
        assertEquals(1, view.getChildCount());
        manager.receiveCommand(view, manager.getCommandsMap().get("stopPlayer"), null);
        assertFalse(player.isPlaying());
    }
}
