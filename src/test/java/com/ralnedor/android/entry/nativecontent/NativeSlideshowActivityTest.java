/*
 * Robolectric test that a native entry's collection row opens the slideshow screen, which pages
 * through the slides and loads each slide's image from the content server. It reuses the entry
 * page test's row helper to scroll to the collection row. It then builds the started intent into a
 * real slideshow activity to check its pager and images.
 */
package com.ralnedor.android.entry.nativecontent;

import android.content.Intent;
import com.ralnedor.android.Looping;
import com.ralnedor.android.base.widget.FragmentStatePagerAdapter2;
import com.ralnedor.android.databinding.FragmentNativeCollectionItemBinding;
import com.ralnedor.android.entry.EntryViewActivity;
import com.ralnedor.android.entry.EntryViewActivityTest;
import com.ralnedor.android.entry.EntryWrapperFragment;
import com.ralnedor.android.entry.EntryWrapperFragmentTest;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeSlideshowActivityTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    @Test
    public void aCollectionRowOpensItsSlidesInAPager() throws Exception {
        // Entry 10102 is the one served with a collection row.
        EntryViewActivity entry = EntryViewActivityTest.open("10102");
        Looping.until(() -> entry.getCurrentFragment() != null);
        NativeViewHolder row = EntryWrapperFragmentTest.row((EntryWrapperFragment) entry.getCurrentFragment(),
                EntryContentApiResponse.ContentListItemType.COLLECTION);
        ((FragmentNativeCollectionItemBinding) row.binding).slideshowItem.performClick();
        Intent intent = shadowOf(entry).getNextStartedActivity();
        NativeSlideshowActivity slideshow = Robolectric.buildActivity(NativeSlideshowActivity.class, intent).setup().get();
        // The served collection has three slides, so the pager's adapter counts three.
        assertEquals(3, slideshow.viewPager.getAdapter().getCount());
        // Moving to the last slide makes the pager create that slide's fragment, which requests
        // its scaled image.
        slideshow.viewPager.setCurrentItem(2);
        // The size and quality segments of the asset path are added by the app, so a change there
        // breaks this match.
        Looping.until(() -> ContentServer.requests().stream().anyMatch(r -> r.path.equals("/asset/scaleFit_1000,quality_80/111.png")));
        NativeSlideshowActivity.SlideFragment slide = (NativeSlideshowActivity.SlideFragment)
                ((FragmentStatePagerAdapter2) slideshow.viewPager.getAdapter()).getFragmentAtPosition(2);
        // The request only proves the image was asked for; this wait checks that the slide's image
        // view actually received it.
        Looping.until(() -> slide.binding.slideshowImage.imageView.getDrawable() != null);
    }
}
