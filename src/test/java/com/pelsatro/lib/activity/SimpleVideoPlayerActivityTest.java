/*
 * Opens SimpleVideoPlayerActivity on an experience fetched from the content server and drives it.
 * It checks the title, play and pause, turning the view by dragging, the switch to Cardboard mode,
 * the carousel shown at the end of the video, and a carousel card switching the experience.
 * ShadowMediaPlayer fakes playback and needs media info registered for the exact data source
 * before the player opens it. Time moves forward only when the main looper is idled for a
 * duration.
 */
package com.pelsatro.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.pelsatro.lib.R;
import com.pelsatro.lib.data.VolleyDataProvider;
import com.pelsatro.lib.data.VolleyDataProviderTest;
import com.pelsatro.lib.ryot_player.SimpleVideoPlayerActivity;
import com.pelsatro.lib.vrmodules.com.ComVRModule;
import com.pelsatro.lib.vrmodules.player.PlayerState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleVideoPlayerActivityTest {
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /** Opens the player the way an entry's ryotcontent: link does, with the experience the provider fetched. */
    static SimpleVideoPlayerActivity open(String uuid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<String> json = new AtomicReference<>();
        new VolleyDataProvider(app, "YOUR_PELSATRO_API_KEY").getVrExperienceJsonByUuid(uuid, json::set, null);
        Intent intent = new Intent(app, SimpleVideoPlayerActivity.class)
                .putExtra("VR_EXPERIENCE_EXTRA", VolleyDataProviderTest.await(json))
                .putExtra("vrMode", false);
        ActivityController<SimpleVideoPlayerActivity> controller = Robolectric.buildActivity(SimpleVideoPlayerActivity.class, intent).setup();
        frames(Duration.ofMillis(200));
        return controller.get();
    }

    /**
     * Moves the main looper's clock forward by the duration, running everything that falls due,
     * including the fake player's timed callbacks.
     */
    static void frames(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void playerShowsAndPlaysTheExperience() throws Exception {
        String video = ContentServer.url() + "vr/file/harbour-360.mp4";
        // Registered under both the plain string and the Context-and-Uri form, because
        // ShadowMediaPlayer looks media up by the exact DataSource the player sets. Here the
        // duration is 3000 ms and the preparation delay 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        SimpleVideoPlayerActivity activity = open("harbour-360");

        // Title and playback
        assertEquals("The harbour after the storm", ((TextView) activity.findViewById(R.id.title_controls)).getText().toString());
        assertEquals(PlayerState.PlayState.Playing, activity.playbackModule.getControls().state);
        assertTrue(activity.playbackModule.mediaPlayer.isPlaying());
        // The first click pauses and shows the controls; the second resumes playback.
        activity.findViewById(R.id.play_pause).performClick();
        assertFalse(activity.playbackModule.mediaPlayer.isPlaying());
        assertTrue(activity.playbackModule.getControls().visible);
        activity.findViewById(R.id.play_pause).performClick();
        assertTrue(activity.playbackModule.mediaPlayer.isPlaying());

        // Look around by drag
        float yaw = ((VRPlayerActivity) activity).scrollController.rotationTarget.scrollAngle;
        drag(activity.findViewById(R.id.cardboard_view), 100, 300, 300, 300);
        // With a delta of 0.5 the assertion passes only if the angle moved by more than 0.5.
        assertNotEquals(yaw, ((VRPlayerActivity) activity).scrollController.rotationTarget.scrollAngle, 0.5f);

        // Into Cardboard mode
        activity.findViewById(R.id.goggles).performClick();
        assertEquals(IDisplayModeListener.DisplayMode.VR, activity.displayModeManager.currentDisplayMode);

        // The end of the video opens the carousel of the other experiences
        frames(Duration.ofSeconds(4));
        ComVRModule com = activity.moduleContainer.findModule(ComVRModule.class);
        assertTrue(com.isCarouselVisible());
        assertEquals(3, com.carouselController.carousel.items.size());
    }

    /** A card picked in the carousel loads its experience by UUID and the player switches to it (here an image). */
    @Test
    public void carouselCardSwitchesTheExperience() throws Exception {
        String video = ContentServer.url() + "vr/file/harbour-360.mp4";
        // Only the plain string source is registered here, with a 1000 ms duration, so the 2 s of
        // frames below run past its end and the carousel cards exist.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        SimpleVideoPlayerActivity activity = open("harbour-360");
        activity.findViewById(R.id.goggles).performClick();
        frames(Duration.ofSeconds(2));
        ComVRModule com = activity.moduleContainer.findModule(ComVRModule.class);

        // Clicking the second card's gaze target starts loading that experience by its UUID.
        com.carouselController.cards.get(1).node.getGazeTarget().onClick();
        // a collection while the image loads (Picasso holds its target weakly) loses no image
        for (int i = 0; i < 200 && activity.playbackModule.getControls().state != PlayerState.PlayState.Image; i++) {
            System.gc();
            frames(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals("Inside the lighthouse", activity.currentExperience.getTitle());
        assertEquals(PlayerState.PlayState.Image, activity.playbackModule.getControls().state);
    }

    /**
     * Sends DOWN at the start point, five MOVEs 20 ms apart, each a fifth of the way further, and
     * UP at the end point at 120 ms. From x 100 to 300, the moves land at 140, 180, 220, 260 and
     * 300.
     */
    private static void drag(android.view.View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
