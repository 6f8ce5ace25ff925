/*
 * Drives the search and saved-articles screens against the local content server started once for
 * the class. Each test starts the vertical list, builds the next activity from the intent the
 * previous one started, and waits with VerticalActivityTest.await for content loaded off the main
 * thread. row reads one text field from a list row made fresh from the adapter.
 */
package com.ralnedor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnedor.android.library.feedapp.SearchSuggestionProvider;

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
public class SearchActivityTest {
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /**
     * getView is called with no recycled view, so each call inflates a new row. The position must
     * be below the adapter's count.
     */
    static String row(android.app.ListActivity a, int position, int id) {
        ListView list = a.getListView();
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** A search by words, then by author; the query is kept for suggestions; a result opens as an article. */
    @Test
    public void searchByWordsThenByAuthorAndOpenAResult() throws Exception {
        VerticalActivityTest.startList(null);
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ada north");
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Results arrive asynchronously, so the test waits until the adapter is set before reading
        // the title.
        VerticalActivityTest.await(() -> s.getListAdapter() != null);
        assertEquals("Matched articles : no results", ((TextView) s.findViewById(R.id.txtTitle)).getText().toString());
        // The query typed in is saved to the suggestions provider, and its first row holds it in
        // the query column.
        try (Cursor c = s.getContentResolver().query(Uri.parse("content://" + SearchSuggestionProvider.AUTHORITY + "/suggestions"),
                null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("ada north", c.getString(c.getColumnIndex("query")));
        }

        // The null stands for the clicked button, which the handler is given but not needed for
        // here.
        s.btnSearchAuthorClicked(null);
        // The adapter already exists from the word search, so waiting for a non-empty count is
        // what detects the author results.
        VerticalActivityTest.await(() -> s.getListAdapter().getCount() > 0);
        assertEquals("Matched authors : 1-3 items", ((TextView) s.findViewById(R.id.txtTitle)).getText().toString());
        // The row text puts the author and the article title on separate lines.
        assertEquals("Ada North\nCoastal storm closes harbour towns", row(s, 0, R.id.txtArticleTitle));

        s.onListItemClick(s.getListView(), null, 0, 0);
        // The intent the list click started is used to build the article screen. The wait then
        // covers both the article being set and its body reaching the page.
        ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        VerticalActivityTest.await(() -> a.currentArticle != null && ArticleActivityTest.page(a).contains("Ferries stayed in port"));
    }

    /** A saved article is listed under saved articles and opens from there. */
    @Test
    public void savedArticleListedAndOpened() throws Exception {
        VerticalActivity list = VerticalActivityTest.startList(null).get();
        ArticleActivity a = ArticleActivityTest.open(list, 1);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.saveArticle));
        list.onOptionsItemSelected(new RoboMenuItem(R.id.showSavedArticles));
        SavedArticlesActivity saved = Robolectric.buildActivity(SavedArticlesActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(1, saved.getListAdapter().getCount());
        // Only the end of the row's title is checked.
        assertTrue(row(saved, 0, R.id.title).endsWith("Storm: what to do when the power goes out"));

        saved.onListItemClick(saved.getListView(), null, 0, 0);
        ArticleActivity again = Robolectric.buildActivity(ArticleActivity.class, shadowOf(saved).getNextStartedActivity()).setup().get();
        VerticalActivityTest.await(() -> again.currentArticle != null && ArticleActivityTest.page(again).contains("Keep a torch and water at hand"));
    }
}
