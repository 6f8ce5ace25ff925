/*
 * Exercises the comments screen and the post screen against the local ContentServer. Each test
 * first starts the vertical list through VerticalActivityTest, and one opens an article through
 * ArticleActivityTest. Loads finish asynchronously, so each step waits with
 * VerticalActivityTest.await until the adapter reaches the expected count before asserting. Log-in
 * state lives only in the CookieManager's site cookie, so tests that depend on it clear the
 * cookies first. The static CommentActivity.latestComment is shared between the screens, and the
 * refused-post test resets it before checking it.
 */
package com.ralnedor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.feedapp.HPLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneAppHuffPost.class)
public class CommentActivityTest {
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /**
     * Asks the adapter for a fresh row (no view to reuse) at the given position and reads the
     * commenter name from it.
     */
    static String commenter(CommentActivity c, int position) {
        ListView list = c.getListView();
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.CommentCommenter)).getText().toString();
    }

    /** The article's comments come five a page; the button loads the rest; sorting starts again, newest first. */
    @Test
    public void commentsPageByPageThenNewestFirst() throws Exception {
        // Opens the first article of the list, started with no intent data.
        ArticleActivity a = ArticleActivityTest.open(VerticalActivityTest.startList(null).get(), 0);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.comment));
        // The article's comment item starts CommentActivity; building it from that intent gives it
        // the article's extras.
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        VerticalActivityTest.await(() -> c.listViewAdapter.getCount() == 5);
        assertEquals("harbourwatch", commenter(c, 0));
        // The info line counts the five shown against the six the article has.
        assertEquals("Showing 5 comments of 6", ((TextView) c.findViewById(R.id.CommentsInfo)).getText().toString());

        c.findViewById(R.id.CommentsLoadButton).performClick();
        VerticalActivityTest.await(() -> c.listViewAdapter.getCount() == 6);
        assertEquals("tidewriter", commenter(c, 5));
        // With all six comments shown there is nothing left to load, so the button is hidden.
        assertEquals(View.INVISIBLE, c.findViewById(R.id.CommentsLoadButton).getVisibility());

        c.onOptionsItemSelected(new RoboMenuItem(R.id.sortBy));
        // Sorting reloads from the first page, so the count drops back to five and the comment
        // that was last, tidewriter, is now first.
        VerticalActivityTest.await(() -> c.listViewAdapter.getCount() == 5);
        assertEquals("tidewriter", commenter(c, 0));
    }

    /** Posting asks for the log-in first; the site's cookie goes with the comment, which the server keeps. */
    @Test
    public void logInThenPostAComment() throws Exception {
        // Starts logged out, so the comment item below opens the log-in screen instead of the post
        // screen.
        CookieManager.getInstance().removeAllCookies(null);
        VerticalActivityTest.startList(null);
        // Vertical index 0 and entry 10111 are passed straight in the intent, with no article
        // screen involved.
        Intent intent = new Intent().putExtra(CommentActivity.VERTICAL_ID, 0).putExtra(CommentActivity.ENTRYID, 10111);
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        VerticalActivityTest.await(() -> c.listViewAdapter.getCount() > 0);

        c.onOptionsItemSelected(new RoboMenuItem(R.id.comment));
        Intent login = shadowOf(c).getNextStartedActivity();
        assertEquals(HPLoginActivity.class.getName(), login.getComponent().getClassName());
        Activity l = Robolectric.buildActivity(HPLoginActivity.class, login).setup().get();
        ((EditText) l.findViewById(R.id.hp_login_user)).setText("reader");
        ((EditText) l.findViewById(R.id.hp_login_password)).setText("secret");
        l.findViewById(R.id.hp_login_button).performClick();
        // The log-in screen finishes only after the server has answered and the cookie is set.
        VerticalActivityTest.await(l::isFinishing);
        assertEquals("huffpost_user=reader", CookieManager.getInstance().getCookie(Common.URLs.huffPost));

        // With the cookie present, the same menu item now starts the post screen for the same
        // entry.
        c.onOptionsItemSelected(new RoboMenuItem(R.id.comment));
        Intent post = shadowOf(c).getNextStartedActivity();
        assertEquals(10111, post.getIntExtra(CommentPostActivity.ENTRYID, -1));
        Activity p = Robolectric.buildActivity(CommentPostActivity.class, post).setup().get();
        ((EditText) p.findViewById(R.id.comments_text)).setText("Good news for the harbour.");
        p.findViewById(R.id.comment_post_button).performClick();
        VerticalActivityTest.await(p::isFinishing);
        // Even with RESULT_CANCELED the new comment is at the top of the list, so showing it does
        // not depend on the result code.
        shadowOf(c).receiveResult(post, Activity.RESULT_CANCELED, null);
        assertEquals("reader", commenter(c, 0));

        // A new screen fetches the comments again; the posted one, kept by the server, comes back
        // as the last row.
        CommentActivity again = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        VerticalActivityTest.await(() -> again.listViewAdapter.getCount() > 1);
        assertEquals("reader", commenter(again, again.listViewAdapter.getCount() - 1));
    }

    /** The post screen asks for the log-in once; back from it still logged out, it closes. */
    @Test
    public void postScreenClosesWithoutALogin() throws Exception {
        CookieManager.getInstance().removeAllCookies(null);
        VerticalActivityTest.startList(null);
        // No cookie, so setup immediately starts the log-in screen.
        org.robolectric.android.controller.ActivityController<CommentPostActivity> p = Robolectric.buildActivity(CommentPostActivity.class,
                new Intent().putExtra(CommentPostActivity.ENTRYID, 10111)).setup();
        assertEquals(HPLoginActivity.class.getName(), shadowOf(p.get()).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming is the return from that screen; still without the cookie, the post
        // screen finishes.
        p.pause().resume();
        assertTrue(p.get().isFinishing());
    }

    /** Back on the comments screen from another one, the list keeps its page: it is not fetched and added again. */
    @Test
    public void resumedCommentsAreNotAddedAgain() throws Exception {
        VerticalActivityTest.startList(null);
        // Clearing the log first makes the count at the end cover only this screen's fetches.
        ContentServer.clearRequests();
        Intent intent = new Intent().putExtra(CommentActivity.VERTICAL_ID, 0).putExtra(CommentActivity.ENTRYID, 10101);
        ActivityController<CommentActivity> c = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        VerticalActivityTest.await(() -> c.get().listViewAdapter.getCount() == 5);

        c.pause().resume();
        // Waits for the progress dialog to close, so any reload the resume started has finished
        // before counting.
        VerticalActivityTest.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, c.get().listViewAdapter.getCount());
        // Exactly one comments fetch: the first page was not requested a second time on resume.
        assertEquals(1, ContentServer.requests().stream().filter(r -> r.path.startsWith("/commentsv3/show_comments_xml.php")).count());
    }

    /** A comment the site refuses is not taken as posted: the screen stays with the text. */
    @Test
    public void refusedPostKeepsTheText() throws Exception {
        VerticalActivityTest.startList(null);
        CookieManager.getInstance().removeAllCookies(null);
        // A site cookie other than huffpost_user is enough for the post screen to send its POST,
        // which this test expects the site to refuse.
        CookieManager.getInstance().setCookie(Common.URLs.huffPost, "visitor=1");
        // Cleared first so the assertion at the end sees only what this post did.
        CommentActivity.latestComment = null;
        ContentServer.clearRequests();
        Activity p = Robolectric.buildActivity(CommentPostActivity.class, new Intent().putExtra(CommentPostActivity.ENTRYID, 10111)).setup().get();
        ((EditText) p.findViewById(R.id.comments_text)).setText("Good news for the harbour.");
        p.findViewById(R.id.comment_post_button).performClick();
        // Waits both for the POST to reach the server and for the dialog to close, so the reply
        // has been handled before the screen is checked.
        VerticalActivityTest.await(() -> ContentServer.requests().stream().anyMatch(r -> r.method.equals("POST"))
                && !ShadowDialog.getLatestDialog().isShowing());

        assertFalse("the refused post closed the screen", p.isFinishing());
        assertEquals("Good news for the harbour.", ((EditText) p.findViewById(R.id.comments_text)).getText().toString());
        assertNull(CommentActivity.latestComment);
    }
}
