/*
 * Opens the big-news screen for the U.S. item "storm" and waits until one of its entry headlines
 * is on screen. It then checks that the passed title is shown, clicks the second row of the
 * fragment's list, and checks that the started entry screen gets BIGNEWS as its type extra. The
 * server runs for the whole class.
 */
package com.ralnedor.android.sections.bignews;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ralnedor.android.Looping;
import com.ralnedor.android.Start;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.databinding.FragmentSectionHomeBinding;
import com.ralnedor.android.entry.EntryViewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The U.S. edition's big-news item "storm": its two entries. */
@RunWith(RobolectricTestRunner.class)
public class BigNewsActivityTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void showsTheItemsEntriesAndATapOpensThePagerOfThem() throws Exception {
        BigNewsActivity screen = Robolectric.buildActivity(BigNewsActivity.class,
                BigNewsActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "us", "storm", "Coastal Storm")).setup().get();
        List<String> texts = new ArrayList<>();
        // The list is cleared on every poll so that each check sees a fresh snapshot of the
        // window's texts, without duplicates from earlier polls.
        Looping.until(() -> {
            texts.clear();
            Start.texts(screen.getWindow().getDecorView(), texts);
            return texts.stream().anyMatch(t -> t.contains("Storm: what to do when the power goes out"));
        });
        // The title comes from the launch intent, not from the server.
        assertEquals(true, texts.contains("Coastal Storm"));
        RecyclerView list = ((FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) screen.getFragment().viewHolder).binding).recyclerView;
        // getChildAt counts attached child views, so index 1 is the second row currently laid out.
        list.getChildAt(1).performClick();
        Intent[] entry = new Intent[1];
        Looping.until(() -> (entry[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // The type is read from the "EntryViewActivity:Type" extra that the entry screen is
        // started with.
        assertEquals(EntryViewActivity.DataControllerType.BIGNEWS, entry[0].getSerializableExtra("EntryViewActivity:Type"));
    }
}
