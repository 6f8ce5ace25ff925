/*
 * Drives the video player bridge module against players created by its view managers. The module
 * answers each call through a callback with an (error, result) pair and sends listened-for player
 * events to JavaScript. Calls only succeed once a player view exists and, for most of them, once a
 * config has been set. Some calls are valid only for one player type.
 */
package com.ralnedor.android.reactnativemodules.connatix;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class ConnatixPlayerModuleTest {
    /**
     * A complete playspace config whose storyId s-1 is what getStoryId answers.
     */
    private static final String PLAYSPACE = "{\"playerId\":\"p-2\",\"customerId\":\"c-1\",\"storyId\":\"s-1\"}";
    private final RnHost rn = new RnHost();
    /**
     * The module is looked up from the same RnHost that later creates the player views, so it can
     * find those players.
     */
    private final ConnatixPlayerModule module = rn.module("ConnatixPlayerModule");
    /** What the module answered through its callbacks, (error, result) each. */
    private final List<String> answers = new ArrayList<>();
    /**
     * Records each callback's arguments as text, e.g. "[null, true]" for no error and a true
     * result.
     */
    private final Callback callback = args -> answers.add(Arrays.toString(args));

    private void showPlayspacePlayer() {
        // Tag 9 and empty props give a player with no config yet.
        rn.view("PlayspacePlayer", 9, new JavaOnlyMap());
    }

    @Test
    public void answersFromThePlayspacePlayerThatItsViewHandsIt() {
        showPlayspacePlayer();

        // play is sent before any config, so its answer is the no-config error.
        module.play(callback);
        module.setPlayspaceConfig(PLAYSPACE, callback);
        module.setLayout(1, callback);
        module.getLayout(callback);
        module.setQuality(1080, callback);
        module.getQuality(callback);
        module.getStoryId(callback);

        // Seven calls produce five answers, so not every call answers on success; the reads come
        // back as layout 1, quality 1080 and story s-1.
        assertEquals(Arrays.asList("[The player has no config, null]", "[null, true]", "[null, 1]", "[null, 1080]",
                "[null, s-1]"), answers);
    }

    @Test
    public void theListenerModuleSendsTheEventsListenedFor() {
        showPlayspacePlayer();
        module.setPlayspaceConfig(PLAYSPACE, callback);

        // With the flag true, only the first volume change is expected in rn.sent: 0.5 is sent and
        // 0.25 is not.
        module.listenFor("volumeChange", true, callback);
        module.setVolume(0.5f, callback);
        module.setVolume(0.25f, callback);
        // After listenForAllEvents, a play is sent as well, with an empty payload.
        module.listenForAllEvents(callback);
        module.play(callback);

        assertEquals(Arrays.asList("onPlayerEvent {volumeChange={volume=0.5}}", "onPlayerEvent {play={}}"), rn.sent);
    }

    @Test
    public void aConfigWaitsOnceForThePlayer() {
        // The first config is malformed JSON (no closing brace), so it fails at once with an error
        // and a null result.
        module.setElementsConfig("{\"playerId\":\"p-1\"", callback);
        module.setElementsConfig("{\"playerId\":\"p-1\",\"customerId\":\"c-1\"}", callback);
        // The valid config sent before any player exists gives no answer yet.
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).endsWith(", null]"));

        // After 300 ms on the main looper, the waiting config gives up once with "Player is not
        // initialized".
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("[Player is not initialized, null]", answers.get(1));

        showPlayspacePlayer();
        module.setElementsConfig("{\"playerId\":\"p-1\",\"customerId\":\"c-1\"}", callback);
        // Once a player view exists, the same config succeeds immediately.
        assertEquals("[null, true]", answers.get(2));
    }

    @Test
    public void rejectsValuesThePlayerDoesNotTake() {
        showPlayspacePlayer();
        module.setPlayspaceConfig(PLAYSPACE, callback);
        // Clears the answer from setPlayspaceConfig so the indexes below count only the rejected
        // calls.
        answers.clear();

        module.setQuality(999, callback);
        module.setLayout(2, callback);
        module.setMacros("[1]", callback);
        module.setVolume(2f, callback);
        module.remove("nothing", callback);
        module.getVideoDuration(callback);

        assertEquals("[Error setting video quality to 999p. Resolution not supported, null]", answers.get(0));
        assertEquals("[Error setting layout to 2. Must be either 0 (Portrait) or 1 (Landscape), null]", answers.get(1));
        assertEquals("[Could not cast String to JSONObject, null]", answers.get(2));
        assertEquals("[Volume 2.0 is not between 0 and 1, null]", answers.get(3));
        assertTrue(answers.get(4).startsWith("[Collection contains no element"));
        // getVideoDuration is refused on a playspace player because the module casts it to the
        // other player type.
        assertTrue(answers.get(5).contains("PlayspacePlayer cannot be cast"));
    }

    @Test
    public void answersVideoQueriesFromAnElementsPlayer() {
        ElementsPlayerView view = rn.view("ElementsPlayer", 5, JavaOnlyMap.of("settings",
                "{\"playerId\":\"p-1\",\"customerId\":\"c-1\",\"mediaId\":\"m-1\"}"));

        module.getVideoDetails(callback);
        module.getAvailableQualities(callback);
        module.getSubtitles(callback);
        module.getStoryId(callback);

        // The media id comes from the view's settings; the other details are empty defaults with
        // no video loaded.
        assertEquals("[null, {description=null, duration=0.0, id=m-1, keywords=[], title=null, url=null}]", answers.get(0));
        assertEquals("[null, [240.0, 360.0, 480.0, 720.0, 1080.0]]", answers.get(1));
        assertEquals("[null, []]", answers.get(2));
        // getStoryId fails in the reverse direction, showing that story queries need a playspace
        // player.
        assertTrue(answers.get(3).contains("ElementsPlayer cannot be cast"));
    }
}
