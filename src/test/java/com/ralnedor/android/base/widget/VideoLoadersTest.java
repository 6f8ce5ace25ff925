/*
 * Opens entry 10101 in the entry pager, finds a video row's data binding through the shared
 * entry-test helpers, and taps the embed. For the VidibleLoader row, it polls until the binder has
 * a player and then until the playback time advances. For the YouTube row, it polls until the
 * loader reports loaded and finds the player fragment tagged with the loader's hash code. Pausing
 * the activity controller must unload each video and bring back whatever playback hid: the poster
 * image or the floating action button.
 */
package com.ralnedor.android.base.widget;

import android.view.View;
import android.widget.TextView;

import com.ralnedor.android.Looping;
import com.ralnedor.android.databinding.FragmentNativeVidibleItemBinding;
import com.ralnedor.android.databinding.FragmentNativeYoutubeItemBinding;
import com.ralnedor.android.entry.EntryViewActivity;
import com.ralnedor.android.entry.EntryViewActivityTest;
import com.ralnedor.android.entry.EntryWrapperFragment;
import com.ralnedor.android.entry.EntryWrapperFragmentTest;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse.ContentListItemType;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The video embed rows of a native entry page (entry 10101 has a YouTube and a Vidible video). */
@RunWith(RobolectricTestRunner.class)
public class VideoLoadersTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    static Object row(EntryViewActivity activity, ContentListItemType type) throws Exception {
        // The helper waits for the pager's first fragment, then delegates to the entry-fragment
        // helper, which finds the row of the given type and returns its binding for the caller to
        // cast.
        Looping.until(() -> activity.getCurrentFragment() != null);
        return EntryWrapperFragmentTest.row((EntryWrapperFragment) activity.getCurrentFragment(), type).binding;
    }

    @Test
    public void aVidibleRowPlaysOnTapAndShowsItsPosterAgainWhenThePageStops() throws Exception {
        ActivityController<EntryViewActivity> controller = EntryViewActivityTest.start("10101");
        VidibleLoader loader = ((FragmentNativeVidibleItemBinding) row(controller.get(), ContentListItemType.VIDIBLE)).vidibleEmbed;
        assertFalse(loader.videoIsLoaded());
        loader.performClick();
        Looping.until(() -> loader.binder.getPlayer() != null);
        assertTrue(loader.videoIsLoaded());
        assertEquals(View.GONE, loader.imageLoader.getVisibility());
        // Reading the time first and then polling for a larger value shows that playback actually
        // progresses, not only that a player was created.
        long started = loader.binder.getPlayer().getProperties().video.getTime().getCurrent();
        Looping.until(() -> loader.binder.getPlayer().getProperties().video.getTime().getCurrent() > started);

        // After the pause callback, the loader must report unloaded and the poster must be visible
        // again.
        controller.pause();
        assertFalse(loader.videoIsLoaded());
        assertEquals(View.VISIBLE, loader.imageLoader.getVisibility());
    }

    @Test
    public void aYoutubeRowHandsItsVideoToThePlayerOnTapAndHidesTheOverlays() throws Exception {
        ActivityController<EntryViewActivity> controller = EntryViewActivityTest.start("10101");
        YoutubeLoader loader = ((FragmentNativeYoutubeItemBinding) row(controller.get(), ContentListItemType.YOUTUBE)).youtubeEmbed;
        assertEquals("harbourWave1", loader.videoId);
        loader.performClick();
        Looping.until(loader::videoIsLoaded);
        assertEquals(View.GONE, loader.imageLoader.getVisibility());
        // The player fragment is tagged "YOUTUBE_PLAYER:" plus the loader's hash code, so each
        // row's player can be found on its own, and its view is a TextView showing the video id.
        TextView player = (TextView) controller.get().getSupportFragmentManager()
                .findFragmentByTag("YOUTUBE_PLAYER:" + loader.hashCode()).getView();
        assertEquals("harbourWave1", player.getText().toString());
        // While the video plays, the activity's floating action button is hidden, and the pause
        // must show it again.
        assertEquals(View.GONE, controller.get().floatingActionButton.getVisibility());

        controller.pause();
        assertFalse(loader.videoIsLoaded());
        assertEquals(View.VISIBLE, controller.get().floatingActionButton.getVisibility());
    }
}
