/*
 * Checks AuthorBioActivity against the local ContentServer: a known author shows name, bio,
 * headshot and entries, and tapping the last entry row opens the entry pager on entry 10102; an
 * unknown author puts the state layout into FAILURE with a network-error toast. Results arrive
 * asynchronously, so each check polls with Looping.until.
 */
package com.ralnedor.android.author;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.Start;
import com.ralnedor.android.base.widget.StateFrameLayout;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.entry.EntryViewActivity;
import com.ralnedor.android.entry.EntryWrapperFragment;
import com.ralnedor.android.library.feedapp.ShareTest;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthorBioActivityTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    @Test
    public void showsTheAuthorsNameBioHeadshotAndEntriesAndATapOpensThePager() throws Exception {
        AuthorBioActivity activity = Robolectric.buildActivity(AuthorBioActivity.class,
                AuthorBioActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "Ada North", "us")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        // Collects every text in the window again on each poll, until the entries have loaded, so
        // the asserts below see the full screen.
        Looping.until(() -> {
            texts.clear();
            Start.texts(activity.getWindow().getDecorView(), texts);
            return String.join("\n", texts).contains("Storm: what to do when the power goes out");
        });
        assertTrue(texts.toString(), texts.containsAll(List.of("Ada North", "Reports on weather and the coast.")));
        assertTrue(texts.toString(), String.join("\n", texts).contains("Coastal storm closes harbour towns"));
        // The headshot counts as shown once the server has logged a request for its image.
        Looping.until(() -> ContentServer.requests().stream().anyMatch(r -> r.path.endsWith("/asset/ada-north.png")));

        // The last visible row is tapped; the pager then has to land on entry 10102.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent[] entry = new Intent[1];
        // The array lets the lambda keep the started intent, polled until the tap has started an
        // activity.
        Looping.until(() -> (entry[0] = shadowOf(activity).getNextStartedActivity()) != null);
        EntryViewActivity pager = Robolectric.buildActivity(EntryViewActivity.class, entry[0]).setup().get();
        Looping.until(() -> pager.getCurrentFragment() instanceof EntryWrapperFragment
                && "10102".equals(((EntryWrapperFragment) pager.getCurrentFragment()).getEntry().getId()));
    }

    @Test
    public void anAuthorTheServerDoesNotKnowShowsTheFailureStateAndTheFragmentsToast() throws Exception {
        AuthorBioActivity activity = Robolectric.buildActivity(AuthorBioActivity.class,
                AuthorBioActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "Nobody Known", "us")).setup().get();
        // The state layout is found by type in the view tree.
        StateFrameLayout state = ShareTest.find(activity.getWindow().getDecorView(), StateFrameLayout.class);
        Looping.until(() -> state.getState() == DataController.State.FAILURE);
        // The toast text is the fragment's network error string for existing content.
        assertEquals(activity.getString(R.string.NetworkError_ExistingContentRefresh), ShadowToast.getTextOfLatestToast());
    }
}
