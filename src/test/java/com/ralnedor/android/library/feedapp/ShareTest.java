/*
 * Checks the article sharing paths under Robolectric against the local content server: e-mail, the
 * Facebook feed dialog, list feedback and Twitter. Each test opens the first article from a list
 * screen and triggers a share through its menu item or Share. It then inspects the started intent,
 * the latest dialog, or the URL last loaded into a dialog's WebView. The helper find walks a view
 * tree to reach those WebViews and buttons. The Twitter test authorises first and only then sends
 * the tweet.
 */
package com.ralnedor.android.library.feedapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.facebook.android.FbDialog;
import com.ralnedor.android.ArticleActivity;
import com.ralnedor.android.ArticleActivityTest;
import com.ralnedor.android.PhoneAppHuffPost;
import com.ralnedor.android.R;
import com.ralnedor.android.VerticalActivity;
import com.ralnedor.android.VerticalActivityTest;
import com.ralnedor.android.library.widgets.TweetDialog;
import com.ralnedor.android.library.widgets.TwitterClient;
import com.ralnedor.android.library.widgets.TwitterDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import contentserver.ContentServer;
import winterwell.jtwitter.Twitter;

/**
 * The application class is set here so the app under test runs with its own Application subclass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneAppHuffPost.class)
public class ShareTest {
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /** The first view of a type in a dialog or screen. */
    public static <T extends View> T find(View v, Class<T> type) {
        // The search is depth-first and checks each view before its children. It returns the first
        // match, or null if the tree holds no view of the type.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // A view that is not a ViewGroup ends the loop at once, so leaves are only checked by the
        // test above.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An article goes by e-mail or to Facebook's feed dialog; the list's feedback is an e-mail to the app's address. */
    @Test
    public void emailFacebookAndFeedback() throws Exception {
        VerticalActivity list = VerticalActivityTest.startList(null).get();
        // Opens the article at position 0 of the list.
        ArticleActivity a = ArticleActivityTest.open(list, 0);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.send));
        // The started activity wraps the mail intent under EXTRA_INTENT, which is unwrapped here.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject is the app prefix followed by the article title; the text is the article's
        // web URL.
        assertEquals("Ralnedor: Coastal storm closes harbour towns", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(a.currentArticle.webUrl, mail.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.INTERNET); // as installing the app does
        a.onOptionsItemSelected(new RoboMenuItem(R.id.facebook));
        // The Facebook item should have shown an FbDialog as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FbDialog);
        // The feed dialog's WebView is located in the dialog's decor view, and its last loaded URL
        // is parsed to read the path and query.
        Uri feed = Uri.parse(shadowOf(find(dialog.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        assertTrue(feed.getPath().endsWith("/dialog/stream.publish"));
        // The attachment query parameter is JSON whose name is the article title.
        assertTrue(feed.getQueryParameter("attachment").contains("\"name\":\"Coastal storm closes harbour towns\""));

        list.onOptionsItemSelected(new RoboMenuItem(R.id.feedback));
        Intent feedback = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // message/rfc822 is the standard e-mail MIME type, so only mail apps are offered for the
        // feedback.
        assertEquals("message/rfc822", feedback.getType());
        assertArrayEquals(new String[] {"android@feedback.example"}, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The body is expected to carry the edition line and a model line that starts with the
        // device manufacturer.
        assertTrue(feedback.getStringExtra(Intent.EXTRA_TEXT).contains("Edition: U.S."));
        assertTrue(feedback.getStringExtra(Intent.EXTRA_TEXT).contains("\nModel: " + android.os.Build.MANUFACTURER));
    }

    /** Twitter: the app is authorised first (its sign-in page comes back with a verifier), then the tweet is sent. */
    @Test
    public void twitterAuthorisedThenTweet() throws Exception {
        // Destroys the TwitterClient first; the next assertion expects the sign-in dialog rather
        // than the tweet dialog.
        TwitterClient.destroy();
        ArticleActivity a = ArticleActivityTest.open(VerticalActivityTest.startList(null).get(), 0);
        Share.shareByTwitter(a, a.currentArticle.title, a.currentArticle.webUrl);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TwitterDialog);
        WebView signIn = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        // The sign-in page loads asynchronously, so the test waits for any URL to be loaded.
        VerticalActivityTest.await(() -> shadowOf(signIn).getLastLoadedUrl() != null);
        String callback = shadowOf(signIn).getLastLoadedUrl();
        // Handing the loaded URL back to the WebViewClient stands in for the page's redirect with
        // a verifier. True means the client handled the URL itself.
        assertTrue(shadowOf(signIn).getWebViewClient().shouldOverrideUrlLoading(signIn, callback));
        // Authorising completes off the test thread, after which the tweet dialog replaces the
        // sign-in dialog.
        VerticalActivityTest.await(() -> ShadowDialog.getLatestDialog() instanceof TweetDialog);

        Dialog tweet = ShadowDialog.getLatestDialog();
        // The tweet dialog's first Button sends the tweet.
        find(tweet.getWindow().getDecorView(), Button.class).performClick();
        VerticalActivityTest.await(() -> !tweet.isShowing()); // sent off the main thread, then the dialog closes
        // The last recorded status is the title, a space, and the article's web URL.
        assertEquals("Coastal storm closes harbour towns " + a.currentArticle.webUrl, Twitter.statuses.get(Twitter.statuses.size() - 1));
    }
}
