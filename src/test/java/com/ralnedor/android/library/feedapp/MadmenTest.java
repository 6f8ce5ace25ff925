/*
 * Checks that a vertical's list screen, loaded from the local content server, ends with one
 * banner: an ORMMA view inside an AdWhirl layout inside an AdView. The banner shows the placement
 * named in the ad manifest, and its frame takes the manifest's background colour. The server is
 * started once for the class. Before each test, the fetcher singleton's busy flag is reset by
 * reflection, so the manifest is requested again.
 */
package com.ralnedor.android.library.feedapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.adwhirl.AdWhirlLayout;
import com.garrobex.mobile.core.ads.AdView;
import com.garrobex.mobile.core.ads.ManifestFetcher;
import com.ralnedor.android.PhoneAppHuffPost;
import com.ralnedor.android.R;
import com.ralnedor.android.VerticalActivity;
import com.ralnedor.android.VerticalActivityTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ormma.view.OrmmaView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneAppHuffPost.class)
public class MadmenTest {
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /**
     * The fetcher outlives a test (one sandbox): a manifest request of an earlier test whose answer came after that
     * test's main looper was reset would leave it waiting for that answer.
     */
    @Before
    public void forgetAnswersOfEarlierTests() throws Exception {
        // The field is private, so it is reached by reflection; writing false on the shared
        // INSTANCE makes the fetcher see no request in progress.
        Field fetching = ManifestFetcher.class.getDeclaredField("mFetchingManifest");
        fetching.setAccessible(true);
        fetching.setBoolean(ManifestFetcher.INSTANCE, false);
    }

    /** The list's bottom banner: the vertical's placement from the ad manifest, shown through AdWhirl's ORMMA adapter. */
    @Test
    public void verticalShowsTheBannerOfItsManifestPlacement() throws Exception {
        VerticalActivity a = VerticalActivityTest.startList(null).get();
        ViewGroup llAds = a.findViewById(R.id.llAds);
        // Waits for the whole nesting to be built: one AdView in llAds, one AdWhirlLayout in it
        // and one OrmmaView in that. The casts on the next lines rely on exactly this shape.
        VerticalActivityTest.await(() -> llAds.getChildCount() == 1 && ((ViewGroup) llAds.getChildAt(0)).getChildCount() == 1
                && ((ViewGroup) ((ViewGroup) llAds.getChildAt(0)).getChildAt(0)).getChildCount() == 1);
        AdView ad = (AdView) llAds.getChildAt(0);
        OrmmaView banner = (OrmmaView) ((AdWhirlLayout) ad.getChildAt(0)).getChildAt(0);
        // The ORMMA view receives its HTML through loadDataWithBaseURL, which the Robolectric
        // shadow records, so the placement's text is looked for in that data.
        assertTrue(shadowOf(banner).getLastLoadDataWithBaseURL().data.contains("Ad: banner-home"));
        assertEquals(0xFF996633, ((ColorDrawable) ad.getBackground()).getColor()); // the manifest's "brown"
    }
}
