package com.ralnedor.android.search;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralnedor.android.Looping;
import com.ralnedor.android.Start;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.databinding.FragmentSearchBinding;
import com.ralnedor.android.edition.EditionInfo;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.SingleEntryActivity;
import com.ralnedor.android.navigation.NavigationFragment;
import com.ralnedor.android.sections.home.SectionHomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's search in the U.S. edition. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /** Types the words in the drawer's search field, presses the keyboard's search key and waits for the text expected. */
    private static void search(NavigationFragment drawer, String words, String expected) throws Exception {
        EditText field = drawer.viewHolder.binding.search.searchEditText;
        field.setText(words);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> texts = new ArrayList<>();
        Looping.until(() -> {
            SearchFragment results = (SearchFragment) drawer.getChildFragmentManager().findFragmentByTag("SearchFragment");
            texts.clear();
            if (results != null && results.getView() != null) {
                Start.texts(results.getView(), texts);
            }
            return texts.contains(expected);
        });
    }

    @Test
    public void listsTheMatchingEntriesATapOpensOneAndNoMatchShowsNoResults() throws Exception {
        DataControllerManager.getDataController(SelectedEditionDataController.class)
                .storeEditionFromSelectAnEditionFragment(new EditionInfo().setId("us"));
        SectionHomeActivity home = Robolectric.buildActivity(SectionHomeActivity.class).setup().get();
        NavigationFragment drawer = (NavigationFragment) home.getSupportFragmentManager().findFragmentByTag("DrawerFragment");

        search(drawer, "storm", "Storm: what to do when the power goes out");
        SearchFragment results = (SearchFragment) drawer.getChildFragmentManager().findFragmentByTag("SearchFragment");
        ((BaseBindingFragmentViewHolder<FragmentSearchBinding>) results.viewHolder).binding.recyclerView.getChildAt(0).performClick();
        Intent entry = shadowOf(home).getNextStartedActivity();
        assertEquals(SingleEntryActivity.class.getName(), entry.getComponent().getClassName());

        search(drawer, "volcano", "No results for \"volcano\"");
    }
}
