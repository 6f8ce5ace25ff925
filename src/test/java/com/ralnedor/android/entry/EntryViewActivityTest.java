/*
 * Exercises the swipeable entry reader over the News section. start and open, which other tests
 * reuse, build it from a section launch intent. The tests check paging from the opened entry
 * together with share, font size and up navigation. They check that paging back to an entry first
 * shows its stored content and then the answer of a deliberately held request. An entry absent
 * from the section list must close the reader with result code 646 and open the single-entry
 * screen.
 */
package com.ralnedor.android.entry;

import android.content.Intent;

import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.Start;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.RetrofitManager;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse.ContentListItemType;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse_Table;
import com.ralnedor.android.entry.nativecontent.EntryContentDataController;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.ralnedor.android.sections.list.Section;
import com.ralnedor.android.utils.Preferences;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryViewActivityTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    static Section news() {
        // The section is filled in by hand with the fields the launch intent needs, its link
        // pointing at the local server's News page.
        Section section = new Section();
        section.id = "news";
        section.label = "News";
        section.type = "section";
        section.edition_id = "us";
        section.link = ContentServer.url() + "us/section/news";
        return section;
    }

    /** The pager over the News section, started at an entry. */
    public static ActivityController<EntryViewActivity> start(String entryId) {
        Intent intent = EntryViewActivity.getSectionLaunchIntent(RuntimeEnvironment.getApplication(),
                new Entry().setId(entryId).setEdition_id("us"), "News", news(), EntryViewActivity.SectionType.FAVORITED);
        // setup runs the full create, start and resume cycle; open keeps only the activity.
        return Robolectric.buildActivity(EntryViewActivity.class, intent).setup();
    }

    public static EntryViewActivity open(String entryId) {
        return start(entryId).get();
    }

    @Test
    public void pagesOverTheSectionsEntriesFromTheOpenedOneWithShareFontSizeAndUp() throws Exception {
        EntryViewActivity activity = open("10102");
        Looping.until(() -> activity.getCurrentEntryId() != null);
        // The News section holds three entries; 10102 opens as the current one, and index 2 holds
        // 10103.
        assertEquals(3, activity.entryAdapter.getCount());
        assertEquals("10102", activity.getCurrentEntryId());
        activity.viewPager.setCurrentItem(2);
        Looping.until(() -> "10103".equals(activity.getCurrentEntryId()));

        ShadowActivity shadow = shadowOf(activity);
        activity.floatingActionButton.performClick();
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the entry's address on the server with a ".html" suffix.
        assertEquals(ContentServer.url() + "us/entry/10103.html", share.getStringExtra(Intent.EXTRA_TEXT));

        shadow.clickMenuItem(R.id.large_font_size);
        assertEquals(Preferences.FontSize.LARGE, Preferences.sInstance.getFontSize());

        shadow.clickMenuItem(android.R.id.home);
        assertEquals(SectionHomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /** The third card opened, two swipes right: the first page, made ready when the pager opened, comes back. */
    @Test
    public void pagingBackToAnEntryShowsItsStoredCopyAndThenTheNetworksAnswer() throws Exception {
        EntryViewActivity activity = open("10103");
        // The first entry's content must already be stored, since the later page has to show that
        // copy while its request is held.
        Looping.until(() -> SQLite.selectCountOf().from(EntryContentApiResponse.class).where(EntryContentApiResponse_Table.id.eq("10101")).count() == 1);
        // and no request of the first entry is still on its way
        Looping.until(() -> !EntryContentDataController.instanceAvailable(activity, new Entry().setId("10101"))
                || EntryContentDataController.getInstance(activity, new Entry().setId("10101")).getCurrentState() != DataController.State.LOADING);
        // a slow network: the first entry is answered after its stored copy is shown
        CompletableFuture<Void> network = new CompletableFuture<>();
        // The normal instance is saved for restoring in finally. The replacement reuses its HTTP
        // client but adds an interceptor that holds any request for entry 10101's path.
        RetrofitManager fast = RetrofitManager.sInstance;
        RetrofitManager.sInstance = new RetrofitManager();
        RetrofitManager.sInstance.httpClient = fast.httpClient.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().equals("/us/entry/10101")) {
                // join holds this request until the test completes the future, whatever thread it
                // runs on.
                network.join();
            }
            return chain.proceed(chain.request());
        }).build();
        try {
            // Passing through index 1 makes the pager leave the current page and then reach the
            // first page by swiping back.
            activity.viewPager.setCurrentItem(1);
            Looping.until(() -> "10102".equals(activity.getCurrentEntryId()));
            activity.viewPager.setCurrentItem(0);
            Looping.until(() -> "10101".equals(activity.getCurrentEntryId()));
            EntryWrapperFragment page = (EntryWrapperFragment) activity.getCurrentFragment();
            // Finding a TEXT row while the request is still held shows the page rendered from the
            // stored copy.
            EntryWrapperFragmentTest.row(page, ContentListItemType.TEXT);
            EntryContentDataController content = EntryContentDataController.getInstance(activity, page.getPage().getEntry());
            // The reference is kept so the wait below can detect new data by identity rather than
            // by content.
            EntryContentApiResponse stored = content.getStoredData();
            network.complete(null);
            Looping.until(() -> content.getStoredData() != stored);
            List<String> head = new ArrayList<>();
            Start.texts(EntryWrapperFragmentTest.row(page, ContentListItemType.AUTHOR).itemView, head);
            // The texts found are passed as the failure message so a mismatch shows what the
            // header held.
            assertTrue(head.toString(), head.contains("Coastal storm closes harbour towns"));
        } finally {
            // Completing again is harmless after the earlier completion and frees a held request
            // if the test failed first. Restoring the saved instance keeps other tests on the
            // normal client.
            network.complete(null);
            RetrofitManager.sInstance = fast;
        }
    }

    @Test
    public void anEntryMissingFromTheListOpensAloneWithResult646() throws Exception {
        // 10211 is not among the three News entries, so the reader cannot place it in the list.
        EntryViewActivity activity = open("10211");
        Looping.until(activity::isFinishing);
        assertEquals(646, shadowOf(activity).getResultCode());
        Intent single = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleEntryActivity.class.getName(), single.getComponent().getClassName());
    }
}
