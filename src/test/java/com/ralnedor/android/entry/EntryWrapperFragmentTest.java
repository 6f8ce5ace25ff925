/*
 * Drives the entry screens under Robolectric against the local content server, checking native
 * entry rows, their taps, a web entry's page and EnterReveal. The helper row polls until the
 * current page is a native fragment with a view holder. It finds the first adapter position of a
 * row type, then scrolls the list in half-screen steps until that row is bound on screen. The
 * native tests open the entry pager on entry 10101 and read row texts or tap row views. Each tap
 * is matched to the class of the activity it starts.
 */
package com.ralnedor.android.entry;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.ralnedor.android.Looping;
import com.ralnedor.android.Start;
import com.ralnedor.android.author.AuthorBioActivity;
import com.ralnedor.android.databinding.FragmentNativeHeadItemBinding;
import com.ralnedor.android.databinding.FragmentNativeTagTextItemBinding;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse.ContentListItemType;
import com.ralnedor.android.entry.nativecontent.EntryNativeViewFragment;
import com.ralnedor.android.entry.nativecontent.NativeEntryViewHolder;
import com.ralnedor.android.entry.nativecontent.NativeViewHolder;
import com.ralnedor.android.sections.bignews.BigNewsActivity;
import com.ralnedor.android.utils.EnterReveal;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test builds its own activity. Only the content server, started once for the class, is
 * shared.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryWrapperFragmentTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    /** The first row of a type in the native page of the entry on screen, scrolled to once the page has it. */
    public static NativeViewHolder row(EntryWrapperFragment page, ContentListItemType type) throws Exception {
        // A one-element array so the lambdas can record the found position; -1 means not found
        // yet.
        int[] position = {-1};
        Looping.until(() -> {
            // While the page loads it may not yet be a native fragment or have a view holder, so
            // each poll checks both before reading the adapter.
            if (page.getPage() instanceof EntryNativeViewFragment && page.getPage().viewHolder != null) {
                RecyclerView.Adapter<?> rows = ((NativeEntryViewHolder) page.getPage().viewHolder).recyclerView.getAdapter();
                for (int i = 0; i < rows.getItemCount() && position[0] < 0; i++) {
                    // Item view types are compared with the enum's ordinal. A non-match resets to
                    // -1, and the first match ends the loop through the loop's condition.
                    position[0] = rows.getItemViewType(i) == type.ordinal() ? i : -1;
                }
            }
            return position[0] >= 0;
        });
        RecyclerView rows = ((NativeEntryViewHolder) page.getPage().viewHolder).recyclerView;
        // scrolled to as a user does, half a screen at a time, until the row is on screen
        Looping.until(() -> {
            RecyclerView.ViewHolder shown = rows.findViewHolderForAdapterPosition(position[0]);
            // A row counts as on screen if any part of it lies between the list's top and its
            // height.
            boolean onScreen = shown != null && shown.itemView.getBottom() > 0 && shown.itemView.getTop() < rows.getHeight();
            if (!onScreen && rows.getChildCount() > 0) {
                // The scroll goes up when the target is at or before the first attached child,
                // otherwise down. For example, with a height of 800, target 12 and first child 3,
                // it calls scrollBy(0, 400).
                rows.scrollBy(0, (position[0] <= rows.getChildAdapterPosition(rows.getChildAt(0)) ? -1 : 1) * rows.getHeight() / 2);
            }
            return onScreen;
        });
        // Looked up again after the scroll, since holders are rebound as the list scrolls.
        return (NativeViewHolder) rows.findViewHolderForAdapterPosition(position[0]);
    }

    @Test
    public void aNativeEntryShowsItsHeadTextImageVideoTagAndRecirculationRows() throws Exception {
        EntryViewActivity activity = EntryViewActivityTest.open("10101");
        Looping.until(() -> activity.getCurrentFragment() != null);
        EntryWrapperFragment page = (EntryWrapperFragment) activity.getCurrentFragment();
        // read down to the tags; the recirculation rows come in below them
        row(page, ContentListItemType.BNPTAGS);
        row(page, ContentListItemType.RECIRC_ITEM);
        RecyclerView.Adapter<?> rows = ((NativeEntryViewHolder) page.getPage().viewHolder).recyclerView.getAdapter();
        Set<ContentListItemType> types = EnumSet.noneOf(ContentListItemType.class);
        for (int i = 0; i < rows.getItemCount(); i++) {
            // Each adapter position's view type is turned back into its enum through
            // values()[ordinal]. This covers every row the adapter holds, not just those on
            // screen.
            types.add(ContentListItemType.values()[rows.getItemViewType(i)]);
        }
        assertTrue(types.toString(), types.containsAll(EnumSet.of(ContentListItemType.AUTHOR, ContentListItemType.TEXT,
                ContentListItemType.IMAGE, ContentListItemType.YOUTUBE, ContentListItemType.VIDIBLE, ContentListItemType.BNPTAGS)));
        List<String> head = new ArrayList<>();
        // Start.texts gathers the texts shown under the author row into head, which should include
        // the entry's headline.
        Start.texts(row(page, ContentListItemType.AUTHOR).itemView, head);
        assertTrue(head.toString(), head.contains("Coastal storm closes harbour towns"));

        // each native page's recirculation is its own entry's: the other entries of its section
        List<String> recirc = new ArrayList<>();
        Start.texts(row(page, ContentListItemType.RECIRC_ITEM).itemView, recirc);
        assertTrue(recirc.toString(), recirc.toString().contains("Storm: what to do when the power goes out"));
        // Moves the pager to its second page and waits until that page's entry is 10102.
        activity.viewPager.setCurrentItem(1);
        Looping.until(() -> "10102".equals(activity.getCurrentEntryId()));
        recirc.clear();
        Start.texts(row((EntryWrapperFragment) activity.getCurrentFragment(), ContentListItemType.RECIRC_ITEM).itemView, recirc);
        // The second entry's recirculation lists the first entry's title, while the first entry's
        // listed the second's, so each page's list is built for its own entry.
        assertTrue(recirc.toString(), recirc.toString().contains("Coastal storm closes harbour towns"));
    }

    @Test
    public void aNativePagesAuthorTagAndRecirculationRowsOpenTheirScreens() throws Exception {
        EntryViewActivity activity = EntryViewActivityTest.open("10101");
        Looping.until(() -> activity.getCurrentFragment() != null);
        EntryWrapperFragment page = (EntryWrapperFragment) activity.getCurrentFragment();
        // Each view is found by scrolling to its row: the first author view, the first tag, and a
        // whole recirculation row.
        View[] taps = {
                ((FragmentNativeHeadItemBinding) row(page, ContentListItemType.AUTHOR).binding).authors.getChildAt(0),
                ((FragmentNativeTagTextItemBinding) row(page, ContentListItemType.BNPTAGS).binding).tagContainer.getChildAt(0),
                row(page, ContentListItemType.RECIRC_ITEM).itemView};
        // screens[i] is the activity class that taps[i] is expected to start.
        Class<?>[] screens = {AuthorBioActivity.class, BigNewsActivity.class, SingleEntryActivity.class};
        for (int i = 0; i < taps.length; i++) {
            taps[i].performClick();
            // peek waits without taking the intent; getNextStartedActivity then takes it, so the
            // next tap's wait cannot see this start.
            Looping.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aWebEntryShowsItsPage() throws Exception {
        // A single entry screen for entry 10103 in the us edition, which is expected to render as
        // a web page.
        SingleEntryActivity activity = Robolectric.buildActivity(SingleEntryActivity.class,
                SingleEntryActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "10103", "us")).setup().get();
        // Waits for the web fragment, its view holder and the shadow's record of a
        // loadDataWithBaseURL call, in that order, since each depends on the one before.
        Looping.until(() -> activity.getEntryPage() != null && activity.getEntryPage().getPage() instanceof EntryWebViewFragment
                && activity.getEntryPage().getPage().viewHolder != null
                && shadowOf(((CommonWebViewHolder) activity.getEntryPage().getPage().viewHolder).webView).getLastLoadDataWithBaseURL() != null);
        WebView web = ((CommonWebViewHolder) activity.getEntryPage().getPage().viewHolder).webView;
        // The data of the last loadDataWithBaseURL call is the page's HTML.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>City library opens its new reading room</h1>"));
    }

    /** EnterReveal hides the view it is given: after its reveal on screen, at once off screen. */
    @Test
    public void enterRevealHidesItsView() throws Exception {
        // This view is attached to no window, and run hides it at once.
        View offScreen = new View(RuntimeEnvironment.getApplication());
        new EnterReveal(offScreen).run();
        assertEquals(View.GONE, offScreen.getVisibility());

        // This view is in an activity's content, so the reveal gets to run before the view is
        // hidden; hence the wait instead of an immediate check.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View onScreen = new View(activity);
        activity.setContentView(onScreen);
        new EnterReveal(onScreen).run();
        Looping.until(() -> onScreen.getVisibility() == View.GONE);
    }
}
