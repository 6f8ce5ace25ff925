/*
 * Tests how the in-app web view routes link taps and how a plain web page screen behaves. The
 * helpers open entry 10103 in SingleEntryActivity, poll until its fragment's page holder has a
 * WebView with a WebViewClient installed, and poll for the next started activity. The link tests
 * call that client's shouldOverrideUrlLoading directly with app-scheme, content-server, external
 * and mailto links. One test cuts the network before a tap and expects only a toast. The last
 * builds BaseWebViewActivity for a terms page and exercises its share button, its font-size menu
 * and up navigation.
 */
package com.ralnedor.android.base.web;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.author.AuthorBioActivity;
import com.ralnedor.android.entry.CommonWebViewHolder;
import com.ralnedor.android.entry.EntryWrapperFragment;
import com.ralnedor.android.entry.SingleEntryActivity;
import com.ralnedor.android.sections.bignews.BigNewsActivity;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.ralnedor.android.utils.Preferences;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewActivityTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    static Intent next(ShadowActivity shadow) throws Exception {
        // The helper waits with peek so the intent stays queued, then takes it with get so the
        // following call sees the next one.
        Looping.until(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** The web page of entry 10103, once its links are handled. */
    static WebView entryPage(SingleEntryActivity activity) throws Exception {
        // A one-element array lets the polling lambda hand the view out.
        WebView[] web = new WebView[1];
        Looping.until(() -> {
            EntryWrapperFragment page = (EntryWrapperFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            // Any link in this chain may still be null while the fragment and its page view are
            // being created.
            web[0] = page == null || page.getPage() == null || page.getPage().viewHolder == null ? null
                    : ((CommonWebViewHolder) page.getPage().viewHolder).webView;
            // The client is installed after the view exists, so waiting for it ensures link
            // handling is in place before the tests call it.
            return web[0] != null && shadowOf(web[0]).getWebViewClient() != null;
        });
        return web[0];
    }

    static SingleEntryActivity open() {
        return Robolectric.buildActivity(SingleEntryActivity.class,
                SingleEntryActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "10103", "us")).setup().get();
    }

    @Test
    public void anEntryPagesLinksOpenWhereTheyLead() throws Exception {
        SingleEntryActivity activity = open();
        WebView web = entryPage(activity);
        WebViewClient links = shadowOf(web).getWebViewClient();
        ShadowActivity shadow = shadowOf(activity);
        // Each pair is a tapped URL and the activity class it must start. The custom schemes lead
        // to the author, big-news, entry and slideshow screens, and a content-server page opens in
        // BaseWebViewActivity.
        String[][] routes = {
                {"hpauthorbio://author?author_id=ada-north", AuthorBioActivity.class.getName()},
                {"hpbignews://bignews?name=storm&edition=us&title=Storm", BigNewsActivity.class.getName()},
                {"hpentry://entry?entry_id=10101", SingleEntryActivity.class.getName()},
                {"hpslideshow://10102?title=Storm", BaseWebViewActivity.class.getName()},
                {ContentServer.url() + "us/legal/terms", BaseWebViewActivity.class.getName()},
        };
        // The loop relies on each handled link starting exactly one activity, so every call to
        // next pairs with its own route.
        for (String[] route : routes) {
            assertTrue(route[0], links.shouldOverrideUrlLoading(web, route[0]));
            assertEquals(route[0], route[1], next(shadow).getComponent().getClassName());
        }

        // An outside https link is reported as handled and passed on as an intent whose data is
        // the same URL.
        assertTrue(links.shouldOverrideUrlLoading(web, "https://www.pinterest.com/pin/7/"));
        assertEquals("https://www.pinterest.com/pin/7/", next(shadow).getDataString());

        assertTrue(links.shouldOverrideUrlLoading(web, "mailto:desk@newsapp.example?subject=Library"));
        // The mailto link starts an activity whose EXTRA_INTENT is an ACTION_SENDTO intent, with
        // the recipient and subject taken from the link.
        Intent mail = next(shadow).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"desk@newsapp.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Library", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Once this package is installed, the custom-scheme link returns false, yet an activity is
        // still started with the link as its data.
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(activity.getPackageManager()).installPackage(twitter);
        assertFalse(links.shouldOverrideUrlLoading(web, "twitter://user?screen_name=newsapp"));
        assertEquals("twitter://user?screen_name=newsapp", next(shadow).getDataString());
    }

    @Test
    public void offlineALinkOnlyShowsTheNetworkToast() throws Exception {
        SingleEntryActivity activity = open();
        WebView web = entryPage(activity);
        // With no active network, the entry link is still reported as handled.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "hpentry://entry?entry_id=10101"));
        // Running one second of main-looper time lets any delayed start happen before the test
        // asserts that nothing was started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.NetworkError_Refresh), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWebPageShowsItsAddressWithShareFontSizeAndUp() throws Exception {
        String url = ContentServer.url() + "us/legal/terms";
        BaseWebViewActivity activity = Robolectric.buildActivity(BaseWebViewActivity.class, BaseWebViewActivity.getLaunchIntent(
                RuntimeEnvironment.getApplication(), url, "Terms", WebPageType.NORMAL, "us")).setup().get();
        WebView web = ((CommonWebViewHolder) activity.getFragment().viewHolder).webView;
        // Share and the menus are used only after the page's URL has been loaded.
        Looping.until(() -> url.equals(shadowOf(web).getLastLoadedUrl()));

        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.shareFab).performClick();
        // The share button starts an activity wrapping a text intent whose text is the page URL.
        assertEquals(url, next(shadow).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        shadow.clickMenuItem(R.id.x_large_font_size);
        // The menu choice is read back from the app-wide Preferences singleton.
        assertEquals(Preferences.FontSize.XLARGE, Preferences.sInstance.getFontSize());
        shadow.clickMenuItem(android.R.id.home);
        // Up from a page opened this way starts the section home.
        assertEquals(SectionHomeActivity.class.getName(), next(shadow).getComponent().getClassName());
    }
}
