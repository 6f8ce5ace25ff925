/*
 * One scenario runs across the manage screen and the home screen. The home is opened until its
 * pager has two favourite pages, then paused. The manage screen then adds Entertainment, drags it
 * above Politics, swipes Politics away and turns off News alerts. After the manage screen
 * finishes, the home is resumed, and its pager and navigation drawer are expected to reflect the
 * changes. favourites() reads the favourite labels sorted by favorite_order ascending, and each
 * step compares against that order.
 */
package com.ralnedor.android.sections.manage;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.ralnedor.android.TestRalneDorApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.Start;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.base.widget.BaseViewHolder;
import com.ralnedor.android.databinding.ActivitySectionHomeBinding;
import com.ralnedor.android.databinding.FragmentManageSectionsBinding;
import com.ralnedor.android.databinding.ListItemManageSectionMySectionBinding;
import com.ralnedor.android.navigation.NavigationFragment;
import com.ralnedor.android.navigation.NavigationViewModel;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.ralnedor.android.sections.home.SectionHomePagerAdapter;
import com.ralnedor.android.sections.list.FavoriteSection;
import com.ralnedor.android.sections.list.FavoriteSection_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.urbanairship.UAirship;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The U.S. edition's sections: News and Politics are the favourites, Entertainment is not. */
@RunWith(RobolectricTestRunner.class)
public class ManageSectionsActivityTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        Start.texts(list, texts);
        return texts;
    }

    /** The row at that position, with the list laid out as a frame would. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Measuring with unspecified specs and laying out at 320 by 470 makes the RecyclerView
        // bind its rows. Without a layout, findViewHolderForAdapterPosition has no bound holder to
        // return. The helper lays out again on each call, so positions reflect the latest adapter
        // changes.
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static List<String> favourites() {
        return SQLite.select().from(FavoriteSection.class).orderBy(FavoriteSection_Table.favorite_order, true).queryList()
                .stream().map(FavoriteSection::getLabel).collect(Collectors.toList());
    }

    @Test
    public void addsOrdersAndRemovesMySectionsSwitchesTheirAlertsAndTheHomeFollows() throws Exception {
        TestRalneDorApplication.chooseEdition("us");
        ActivityController<SectionHomeActivity> home = Robolectric.buildActivity(SectionHomeActivity.class).setup();
        ActivitySectionHomeBinding pager = (ActivitySectionHomeBinding) home.get().dataBinding;
        Looping.until(() -> pager.viewPager.getAdapter().getCount() == 2);
        // Pausing the home now lets the later resume act as a return from the manage screen.
        home.pause();

        ManageSectionsActivity screen = Robolectric.buildActivity(ManageSectionsActivity.class).setup().get();
        ManageSectionsFragment fragment = (ManageSectionsFragment) screen.getFragment();
        RecyclerView list = ((BaseBindingFragmentViewHolder<FragmentManageSectionsBinding>) fragment.viewHolder).binding.recyclerView;
        Looping.until(() -> rows(list).contains("Entertainment"));
        // Besides the sections, the list must show the swipe hint, the drag hint and the
        // more-sections text.
        assertTrue(rows(list).containsAll(Arrays.asList(screen.getString(R.string.ManageSections_Swipe),
                screen.getString(R.string.ManageSections_Drag), screen.getString(R.string.NavMenu_More_Sections))));
        // Positions 1 and 2 hold the two favourites, News and Politics, so after the add
        // Entertainment sits at 3.
        ListItemManageSectionMySectionBinding news = (ListItemManageSectionMySectionBinding) ((BaseViewHolder) row(list, 1)).binding;
        // The row must be at least 48 dp tall; multiplying by the display density converts that to
        // pixels.
        assertTrue(news.getRoot().getHeight() >= 48 * screen.getResources().getDisplayMetrics().density);
        assertTrue(news.sectionTitle.getRight() <= news.notificationToggle.getLeft()); // the alerts switch beside the name
        // Position 4 is Entertainment in the list of sections that are not favourites; tapping it
        // appends it to the favourites.
        row(list, 4).itemView.performClick();
        Looping.until(() -> favourites().equals(Arrays.asList("News", "Politics", "Entertainment")));

        ItemTouchHelper.Callback touch = ((ManageSectionsAdapter) list.getAdapter()).touchCallback;
        // Moving position 3 (Entertainment) onto position 2 (Politics) gives the order News,
        // Entertainment, Politics.
        touch.onMove(list, row(list, 3), row(list, 2));
        Looping.until(() -> favourites().equals(Arrays.asList("News", "Entertainment", "Politics")));
        // After the move, position 3 holds Politics, so the swipe removes Politics.
        touch.onSwiped(row(list, 3), ItemTouchHelper.START);
        Looping.until(() -> favourites().equals(Arrays.asList("News", "Entertainment")));

        ((ListItemManageSectionMySectionBinding) ((BaseViewHolder) row(list, 1)).binding).notificationToggle.performClick();
        // Toggling News's switch must clear push on its stored favourite row.
        Looping.until(() -> !SQLite.select().from(FavoriteSection.class).where(FavoriteSection_Table.section_id.eq("news")).querySingle().isPushEnabled());
        // The push manager must also drop the tag for the U.S. News section.
        assertFalse(UAirship.shared().getPushManager().getTags().contains("us-section-us-news"));

        screen.finish();
        // Resuming the home makes it pick up the changes: still two pages, with the Entertainment
        // link at position 1.
        home.resume();
        SectionHomePagerAdapter pages = (SectionHomePagerAdapter) pager.viewPager.getAdapter();
        Looping.until(() -> pages.getCount() == 2 && pages.getSectionPositionForId(ContentServer.url() + "us/section/entertainment") == 1);
        // The drawer fragment is found by its "DrawerFragment" tag, and its list's second model
        // must be Entertainment.
        NavigationViewModel drawer = ((NavigationFragment) home.get().getSupportFragmentManager().findFragmentByTag("DrawerFragment")).navigationViewModel;
        Looping.until(() -> "entertainment".equals(drawer.viewModelList.get(1).getModel().id));
    }
}
