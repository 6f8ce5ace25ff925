/*
 * Robolectric tests of the screen for rearranging verticals, started from the list screen.
 * Starring a row changes how its star is drawn. After Done, and once the result is handed back to
 * the list, the starred vertical moves up the shared sequence and is marked as a favourite that
 * survives a reload of settings. Backing out leaves the order unchanged.
 * VerticalList.verticalSequence is static state, so the tests compare it against values captured
 * before the screen opens.
 */
package com.ralnedor.android.library.feedapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;

import com.ralnedor.android.PhoneAppHuffPost;
import com.ralnedor.android.R;
import com.ralnedor.android.VerticalActivity;
import com.ralnedor.android.VerticalActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneAppHuffPost.class)
public class HPMenuCustomizerActivityTest {
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /** Starring the fourth vertical lights its star and moves it up to the favourites; done, the order and favourites follow. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void starringMovesAVerticalUpAndTheListFollows() throws Exception {
        VerticalActivity list = VerticalActivityTest.startList(null).get();
        // Captured before rearranging so the same vertical can be found after the sequence
        // changes.
        Vertical.VerticalType fourth = VerticalList.verticalSequence[3];
        AppHuffPost.app.startRearrange(list, 3000);
        Intent intent = shadowOf(list).getNextStartedActivity();
        HPMenuCustomizerActivity m = Robolectric.buildActivity(HPMenuCustomizerActivity.class, intent).setup().get();

        ListView rows = m.getListView();
        // The star is found by its numeric view id in row 3, the fourth row.
        View star = rows.getAdapter().getView(3, null, rows).findViewById(1338);
        int unstarred = colour(star);
        star.performClick();
        assertNotEquals(unstarred, colour(star));
        // Advances the main looper by a second so anything the click posted has run before Done is
        // pressed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        m.findViewById(R.id.menu_customizer_done).performClick();
        // Done must return RESULT_OK, because only that result carries the new order back.
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());

        // The customizer's result is handed to the list by hand, because the two activities are
        // built separately.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        // The starred fourth vertical ends up at index 1, just below the first entry.
        assertEquals(fourth, VerticalList.verticalSequence[1]);
        assertTrue(VerticalList.get(fourth).isFavorite);
        // Reloading favourites from settings shows the star was stored, not only set in memory.
        AppHuffPost.settings.loadFavorites();
        assertTrue(VerticalList.get(fourth).isFavorite);
    }

    /** The colour in the middle of a star as it is drawn now. */
    private static int colour(View star) {
        // Reads pixel 16,16 of the bitmap the background draws in its current state; the cast
        // requires that state to be a BitmapDrawable.
        return ((BitmapDrawable) star.getBackground().getCurrent()).getBitmap().getPixel(16, 16);
    }

    /** Back from the customizer leaves the order as it was. */
    @Test
    public void backLeavesTheOrder() throws Exception {
        VerticalActivity list = VerticalActivityTest.startList(null).get();
        // A copy, because the static array may change in place when the list is rearranged.
        Vertical.VerticalType[] before = VerticalList.verticalSequence.clone();
        AppHuffPost.app.startRearrange(list, 3000);
        // A cancelled result with no data is what pressing Back returns.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(java.util.Arrays.asList(before), java.util.Arrays.asList(VerticalList.verticalSequence));
    }
}
