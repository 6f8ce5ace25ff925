/*
 * Tests the entry screens reached from web links, served by the local ContentServer: a deep link
 * resolved through the manifest to HttpEntryActivity, the error text for links without an entry or
 * with an unknown one, and the routing of each link in an entry page to an app screen or the
 * browser. It also covers the offline toast, the live blog page and the Facebook comments page
 * with its return after login. deepLink and links are shared: the first opens and waits for an
 * entry, the second pulls the hrefs out of the HTML loaded into its WebView.
 */
package com.ralnedor.android.entries;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.Looping;
import com.ralnedor.android.R;
import com.ralnedor.android.section2.AuthorSectionActivity;
import com.ralnedor.android.section2.SingleSectionActivity;
import com.ralnedor.android.slideshow.SlideshowActivity;
import com.ralnedor.android.video.VideoActivity;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = HuffPostApplication.class)
public class HttpEntryActivityTest {

    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    /** The activity a deep link to the entry's web page starts, once its page is loaded. */
    private static HttpEntryActivity deepLink(String id) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(ContentServer.url() + "us/entry/" + id));
        Context app = RuntimeEnvironment.getApplication();
        // The target class comes from resolving the intent against the package manager, so the
        // manifest's intent filter must map this URL to the activity.
        view.setClassName(app, app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        HttpEntryActivity activity = (HttpEntryActivity) Robolectric.buildActivity(HttpEntryActivity.class, view).setup().get();
        EntriesActivityTest.page(activity.getWindow().getDecorView());
        return activity;
    }

    private static List<String> links(HttpEntryActivity activity) {
        WebView webView = activity.findViewById(R.id.webview);
        Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(shadowOf(webView).getLastLoadDataWithBaseURL().data);
        List<String> links = new ArrayList<>();
        while (href.find()) {
            // Hrefs are taken as written in the HTML, so the &amp; entity is turned back into & to
            // give the URL the client sees.
            links.add(href.group(1).replace("&amp;", "&"));
        }
        return links;
    }

    @Test
    public void aDeepLinkShowsItsEntryWithTheEditionFetched() throws Exception {
        HttpEntryActivity activity = deepLink("10111");
        WebView webView = activity.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<h1>Council votes to rebuild the sea wall</h1>"));
        assertEquals("10111", activity.getEntry().getId());
        assertEquals("us", activity.getEdition().getId());
        // The title is expected as " POLITICS", leading space included.
        assertEquals(" POLITICS", activity.getActionBar().getTitle().toString());
    }

    @Test
    public void aLinkWithoutAnEntryIdOrToAnEntryTheServerDoesNotHaveShowsTheErrorText() throws Exception {
        // The first path has no numeric entry id, the second an id the server does not have.
        for (String path : new String[] {"us/entry/about", "us/entry/99999"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(ContentServer.url() + path));
            HttpEntryActivity activity = Robolectric.buildActivity(HttpEntryActivity.class, view).setup().get();
            WebView webView = activity.findViewById(R.id.webview);
            // Error text goes through loadData, not loadDataWithBaseURL, so that is what the wait
            // checks.
            Looping.until(() -> shadowOf(webView).getLastLoadData() != null);
            assertEquals(activity.getString(R.string.entry_error_text), shadowOf(webView).getLastLoadData().data);
            assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        }
    }

    @Test
    public void theLinksOfItsPageOpenTheirScreensOrTheBrowser() throws Exception {
        HttpEntryActivity activity = deepLink("10101");
        WebView webView = activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        List<String> opened = new ArrayList<>();
        for (String link : links(activity)) {
            // Every link is taken over by the app and must start an activity.
            assertTrue(client.shouldOverrideUrlLoading(webView, link));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Explicit intents are recorded by class name; implicit ones by action and data URL.
            opened.add(intent.getComponent() == null ? intent.getAction() + " " + intent.getDataString()
                    : intent.getComponent().getClassName());
        }
        // The expected targets in link order: app screens for most, ACTION_VIEW for one
        // custom-scheme link and for the watch and legal pages on the server.
        assertEquals(List.of(AuthorSectionActivity.class.getName(), Intent.ACTION_VIEW + " ryotcontent://experience?UUID=harbour-360",
                SlideshowActivity.class.getName(),
                SingleSectionActivity.class.getName(), HttpEntryActivity.class.getName(), VideoActivity.class.getName(),
                Intent.ACTION_VIEW + " " + ContentServer.url() + "watch?v=10101", LiveBlogActivity.class.getName(),
                Intent.ACTION_VIEW + " " + ContentServer.url() + "us/legal/terms"), opened);
    }

    @Test
    public void offlineALinkOnlyTellsSo() throws Exception {
        HttpEntryActivity activity = deepLink("10101");
        WebView webView = activity.findViewById(R.id.webview);
        // A null active network makes the device offline for the next tap.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The second link is the custom-scheme one; offline it is still taken over but starts
        // nothing.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, links(activity).get(1)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.toast_no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLiveBlogLinkShowsTheBlogsPage() throws Exception {
        HttpEntryActivity entry = deepLink("10101");
        WebView webView = entry.findViewById(R.id.webview);
        // Picks the first link with /liveblog/ in it, and the started activity is built to check
        // the URL it loads.
        String link = links(entry).stream().filter(l -> l.contains("/liveblog/")).findFirst().get();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
        LiveBlogActivity blog = Robolectric.buildActivity(LiveBlogActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        assertEquals(ContentServer.url() + "us/liveblog/10101", shadowOf((WebView) blog.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theCommentsComeBackAfterTheFacebookLoginAndOtherLinksGoToTheBrowser() throws Exception {
        String comments = ContentServer.url() + "comments/10101";
        FacebookCommentsActivity activity = Robolectric.buildActivity(FacebookCommentsActivity.class,
                FacebookCommentsActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), comments)).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(comments, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        String login = "https://m.facebook.com/login.php";
        // The Facebook login page is left to load inside the WebView.
        assertEquals(false, client.shouldOverrideUrlLoading(webView, login));
        webView.loadUrl(login);
        // Finishing on the login_success page makes the client reload the comments URL.
        client.onPageFinished(webView, "https://m.facebook.com/plugins/login_success.php?refsrc=https%3A%2F%2Fm.facebook.com"
                + "%2Fplugins%2Flogin_success.php&refid=9&_rdr#_=_");
        assertEquals(comments, shadowOf(webView).getLastLoadedUrl());

        // Other links are taken over and sent to the browser as ACTION_VIEW.
        assertTrue(client.shouldOverrideUrlLoading(webView, ContentServer.url() + "us/legal/terms"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
