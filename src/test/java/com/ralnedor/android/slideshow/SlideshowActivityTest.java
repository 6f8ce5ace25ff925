/*
 * Loads one entry's slideshow from the content server and checks each kind of slide, the video
 * hand-off, the GIF fetch and the grid view. slideshow builds the activity from a launch intent
 * carrying the entry and the slideshow URL, then polls until the slideshow data has arrived. page
 * moves the pager to a position without animation and returns the page the adapter reports as
 * current. The tests run in Robolectric's native graphics mode.
 */
package com.ralnedor.android.slideshow;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.video.VideoActivity;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowActivityTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    /** The slideshow of the storm entry (its page's "Photos" link), once loaded. */
    private static SlideshowActivity slideshow() throws Exception {
        Entry entry = Entry.create("Coastal storm closes harbour towns", "10101", null, null);
        Intent intent = SlideshowActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), entry,
                ContentServer.url() + "mapi/v1.1/slideshow/10101");
        final SlideshowActivity activity = Robolectric.buildActivity(SlideshowActivity.class, intent).setup().get();
        // getSlideshow stays null until the download arrives, so polling it marks the end of
        // loading.
        Looping.until(() -> activity.getSlideshow() != null);
        return activity;
    }

    private static View page(ViewPager pager, int position) {
        // Passing false skips the smooth scroll, so the page is current at once.
        pager.setCurrentItem(position, false);
        // Read right after setCurrentItem, the adapter's current page is the one just selected.
        return ((SlideshowViewPagerAdapter) pager.getAdapter()).getCurrentPage();
    }

    @Test
    public void showsEachKindOfSlideAndPlaysTheVideoOne() throws Exception {
        SlideshowActivity activity = slideshow();
        final ViewPager pager = activity.getPager();
        // Seven slides, and the title counts from 1: the first reads 1/7 and the last 7/7.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("1/7", activity.getActionBar().getTitle().toString().trim());

        final PhotoView photo = page(pager, 0).findViewById(R.id.slideshow_imageview);
        // The photo loads asynchronously, so the test waits for a drawable before going on.
        Looping.until(() -> photo.getDrawable() != null);
        assertEquals("Coastal storm closes harbour towns", ((TextView) page(pager, 0).findViewById(R.id.txtTitle)).getText().toString());

        // Slide 3 is a tweet, 4 a quote, 5 a video and 6 a GIF.
        assertEquals("Coastal storm closes harbour towns",
                ((TextView) page(pager, 3).findViewById(R.id.slideshow_tweet_user_tweet)).getText().toString());
        assertEquals("— @ada-north", ((TextView) page(pager, 4).findViewById(R.id.slideshow_quote_name)).getText().toString());
        assertTrue(((TextView) page(pager, 4).findViewById(R.id.slideshow_quote_text)).getText().toString().startsWith("A late spring storm"));

        // The play button hands the video to VideoActivity instead of playing it in the slide.
        page(pager, 5).findViewById(R.id.slideshow_video_play_button).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        // The player receives a video URL on the content server.
        assertEquals(ContentServer.url() + "video/10101.mp4",
                shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView)).getVideoURIString());

        // the GIF is fetched for its AnimatedGifView (Robolectric decodes no Movie)
        assertTrue(page(pager, 6).findViewById(R.id.animated_gif_view) instanceof AnimatedGifView);
        // Loading counts as done once the spinner is gone, and by then the GIF request must be on
        // record.
        Looping.until(() -> page(pager, 6).findViewById(R.id.pbLoading).getVisibility() == View.GONE);
        assertTrue(ContentServer.requests().stream().anyMatch(r -> r.path.equals("/asset/storm.gif")));
        // Paging to the last slide set the title to its position.
        assertEquals("7/7", activity.getActionBar().getTitle().toString().trim());
    }

    @Test
    public void theGridHighlightsTheSlideShownAndATapShowsThatSlide() throws Exception {
        SlideshowActivity activity = slideshow();
        // The pager's position decides which grid cell is highlighted.
        activity.getPager().setCurrentItem(2);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_gridView));
        GridView grid = activity.getGvSlideshow();
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The selected cell's background and another cell's background are fixed here as ARGB
        // ints, and they differ.
        int selected = ((ColorDrawable) grid.getAdapter().getView(2, null, grid).getBackground()).getColor();
        int other = ((ColorDrawable) grid.getAdapter().getView(1, null, grid).getBackground()).getColor();
        assertEquals(0xff058b7b, selected);
        assertEquals(0xff000000, other);
        assertEquals(1, grid.getAdapter().getItemViewType(1));

        // Tapping cell 4 leaves the grid for the slide view and moves the pager to slide 4.
        grid.performItemClick(null, 4, 4);
        assertEquals(SlideshowActivity.SlideViewType.SLIDE_VIEW, activity.getCurrentState());
        assertEquals(4, activity.getPager().getCurrentItem());
    }
}
