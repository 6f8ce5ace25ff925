/*
 * Drives ArticleActivity under Robolectric against the local ContentServer: articles opened from
 * the front-page list, paged with next and the volume keys, saved and restyled from the menu, a
 * breaking-news article opened by URL, and an article body fetched from a server that demands HTTP
 * Basic auth. The open and page helpers are static so other tests can call them. page reads the
 * HTML last loaded into the article's WebView, so assertions see the rendered template.
 */
package com.ralnedor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Article;
import com.sun.net.httpserver.HttpServer;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneAppHuffPost.class)
public class ArticleActivityTest {
    /**
     * Started once per class; every test here reads its feeds and articles from this server.
     */
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /** The article that a tap on a row of the list opens. */
    public static ArticleActivity open(VerticalActivity list, int position) throws InterruptedException {
        // Simulates the row tap, then builds the activity from the intent the list started and
        // waits until its article has loaded.
        list.onListItemClick(list.getListView(), null, position, position);
        ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        VerticalActivityTest.await(() -> a.currentArticle != null);
        return a;
    }

    public static String page(ArticleActivity a) {
        // The WebView is the first child of the govArticle container.
        WebView browser = (WebView) ((android.view.ViewGroup) a.findViewById(R.id.govArticle)).getChildAt(0);
        return shadowOf(browser).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void articleFromTheTemplateThenNextPreviousSaveAndTextOptions() throws Exception {
        ArticleActivity a = open(VerticalActivityTest.startList(null).get(), 0);
        String page = page(a);
        assertTrue(page.contains("<h1>Coastal storm closes harbour towns</h1>"));
        assertTrue(page.contains("Ada North"));
        assertTrue(page.contains("<p>Ferries stayed in port"));
        assertTrue(page.contains(ContentServer.url() + "asset/101.png"));
        assertTrue(page.contains("background-color: #fff") && page.contains("text-align: left"));
        // The first article of the list has no previous one.
        assertFalse(a.findViewById(R.id.article_previous).isEnabled());

        a.findViewById(R.id.article_next).performClick();
        VerticalActivityTest.await(() -> page(a).contains("Storm: what to do when the power goes out"));
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null); // volume keys move only when the setting allows
        AppHuffPost.settings.setUseVolumeControl(true);
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        VerticalActivityTest.await(() -> page(a).contains("City library opens its new reading room"));

        // The current article is now the third: next moved to the second and volume-down, once
        // allowed, to the third, so its id 10103 is the one saved and its index 2 goes to the
        // comments.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.saveArticle));
        assertTrue(AppHuffPost.savedArticle.isArticleSaved(10103));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.backgroundColor));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.textAlign));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.lineSpacingIncrease));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.fontIncrease));
        // The three CSS values show up in the page data after the menu picks, so the test waits
        // for all of them together.
        VerticalActivityTest.await(() -> page(a).contains("background-color: #fed") && page(a).contains("text-align: justify")
                && page(a).contains("line-height: 1.3"));
        // The font size change instead goes through a JavaScript call on the loaded page.
        assertEquals("javascript:changeTextSize('18')", shadowOf((WebView) ((android.view.ViewGroup) a.findViewById(R.id.govArticle)).getChildAt(0)).getLastLoadedUrl());

        a.onOptionsItemSelected(new RoboMenuItem(R.id.comment));
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(2, comments.getIntExtra(CommentActivity.INDEX, -1));
    }

    /** A breaking-news article comes by its URL's entry id, shows a close button, and its comments go by entry id. */
    @Test
    public void breakingNewsArticle() throws Exception {
        VerticalActivityTest.startList(null);
        // No list position: the article is found from the entry id at the end of the URL, 10111.
        Intent intent = new Intent().putExtra(ArticleActivity.VERTICAL_ID, 0)
                .putExtra(ArticleActivity.EXTERNAL_URL, "http://www.newsportal.example/2024/05/02/x_n_10111.html")
                .putExtra(ArticleActivity.SENDER_TYPE, ArticleActivity.SenderType.BREAKINGNEWS.ordinal());
        ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        VerticalActivityTest.await(() -> a.currentArticle != null && page(a).contains("Council votes to rebuild the sea wall"));
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.btn_close).getVisibility());
        assertEquals(android.view.View.GONE, a.findViewById(R.id.article_next).getVisibility());

        a.onOptionsItemSelected(new RoboMenuItem(R.id.comment));
        assertEquals(10111, shadowOf(a).getNextStartedActivity().getIntExtra(CommentActivity.ENTRYID, -1));
    }

    /** In beta testing an article's body comes from a server that asks for the beta account; the fetch gives it. */
    @Test
    public void betaArticleBodyWithTheBetaAccount() throws Exception {
        // The exact Authorization header the server accepts: Basic and base64 of tester:beta-pass.
        String account = "Basic " + Base64.getEncoder().encodeToString("tester:beta-pass".getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system choose a free port, read back below for the article's URL.
        HttpServer beta = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        beta.createContext("/", x -> {
            byte[] body = "{\"entry_body\":\"<p>Beta body</p>\"}".getBytes(StandardCharsets.UTF_8);
            if (account.equals(x.getRequestHeaders().getFirst("Authorization"))) {
                x.sendResponseHeaders(200, body.length);
                x.getResponseBody().write(body);
            } else {
                x.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"beta\"");
                // Without the header the server answers 401 with a Basic challenge and no body
                // (-1), so the fetch succeeds only if it answers the challenge with the beta
                // account.
                x.sendResponseHeaders(401, -1);
            }
            x.close();
        });
        beta.start();
        CommonMacros.isBetaTesting = true;
        CommonMacros.betaUserName = "tester";
        CommonMacros.betaPassWord = "beta-pass";
        try {
            Article article = new Article();
            article.jsonUrl = "http://localhost:" + beta.getAddress().getPort() + "/mobile/relatedEntries.php?entry_id=10101&device=android";
            article.fetchRawContent();
            assertEquals("<p>Beta body</p>", article.rawContent);
        } finally {
            // The static beta settings are reset even on failure so other tests see beta testing
            // off.
            CommonMacros.isBetaTesting = false;
            CommonMacros.betaUserName = "";
            CommonMacros.betaPassWord = "";
            // Clears any default Authenticator the fetch installed so the beta account is not
            // offered to later requests.
            Authenticator.setDefault(null);
            beta.stop(0);
        }
    }
}
