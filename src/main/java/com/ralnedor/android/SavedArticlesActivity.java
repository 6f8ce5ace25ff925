/*
 * Lists the user's saved articles and opens ArticleActivity for a tapped row. onResume reloads the
 * list from the app's saved-article store into the static articles field and hands it to
 * EntryAdapter. EntryAdapter inflates each row with a StoryWrapper tag that caches the row's
 * views. The static currentIndex is set on each click and is read and moved by the static
 * moveArticleIndex, which needs no instance of this activity.
 */
package com.ralnedor.android;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Article;
import com.ralnedor.android.library.feedapp.Vertical;

import java.util.ArrayList;

public class SavedArticlesActivity extends ListActivity {
    private static HPLog hpLog = new HPLog(SavedArticlesActivity.class);
    private AppHuffPost app = null;

    /**
     * Static so that moveArticleIndex can read it; it is replaced with the store's list on every
     * resume.
     */
    static public ArrayList<Article> articles = null;
    /**
     * Position of the last tapped row; moveArticleIndex steps it.
     */
    static private int currentIndex = 0;
    static public ProgressDialog pdl;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {}
    }

    public void onResume() {
        super.onResume();
        app = AppHuffPost.app;

        articles = app.savedArticle.getSavedArticles();

        // An empty store ends the activity through finish, but the lines below still run and set
        // an adapter on the empty list.
        if (articles.size() == 0) finish();
        setListAdapter(new EntryAdapter(this, articles));
        handleIntent(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        app.analyticsManager.startTracking(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        app.analyticsManager.stopTracking(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        hpLog.d("onConfigurationChanged");

        super.onConfigurationChanged(newConfig);

        //Update locale
        app.hpLocale.setCurrentLocale();
    }

    public void onListItemClick(ListView l, View v, int position, long id) {

        // Recording the position lets moveArticleIndex step onward from the article that is
        // opened.
        currentIndex = position;

        Intent i = new Intent(this, ArticleActivity.class);

        // The extras tell ArticleActivity that the source is the saved list, with Home as the
        // vertical id and the row position as the index.
        i.putExtra(ArticleActivity.VERTICAL_ID, Vertical.VerticalType.Home.ordinal());
        i.putExtra(ArticleActivity.INDEX, position);
        i.putExtra(ArticleActivity.SENDER_TYPE, ArticleActivity.SenderType.SAVEDARTICLE.ordinal());
        startActivity(i);
    }

    private String getTag() {
        return toString();
    }

    private String getImageTag() {
        // Built from the activity's toString, so all thumbnail requests from one instance share
        // one tag.
        return getTag() + "-image";
    }

    // -------------------- List Adapter for Activities ------------------
    class EntryAdapter extends ArrayAdapter<Article> {

        public EntryAdapter(Context context, ArrayList<Article> articles) {
            // Passes -1 as the resource id; getView is overridden and inflates rows itself, so
            // ArrayAdapter never uses this id.
            super(context, -1, articles);
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows are only rebound; a new row is inflated with its StoryWrapper tag
            // first.
            if (convertView == null) convertView = newView(position, parent);

            bindView(position, convertView, parent);

            return convertView;
        }

        private View newView(int position, ViewGroup parent) {
            View result = null;
            View theConvertView = null;

            theConvertView = getLayoutInflater().inflate(
                                      R.layout.article_regular_story,
                                      null);
            result = theConvertView;
            // The wrapper tag lets bindView reach the title and thumbnail without searching the
            // row again.
            theConvertView.setTag(new StoryWrapper(theConvertView));

            return result;
        }

        private void bindView(int position, View convertView, ViewGroup parent) {

            try {
                StoryWrapper wrapper = (StoryWrapper) convertView.getTag();

                Article article = getItem(position);

                if (wrapper != null) {

                    String title = article.title;

                    // Prefixes the title with the vertical's display name as small bold HTML in
                    // the vertical's dark color; Html.fromHtml below renders it.
                    title = "<small><font face=\"Times\" color=\"" +
                                article.vertical.colorDarkStr +
                                "\"><b>" + article.vertical.displayNameInternational +
                                "</b></font></small><br>" +
                                title;

                    wrapper.getTitle().setText(Html.fromHtml(title));

                    String thumbUrl = article.smallImageUrl;

                    // A null URL or one under 7 characters gets the placeholder drawable; any
                    // other URL is loaded through the thumb cache under this activity's image tag.
                    if (thumbUrl != null && thumbUrl.length() >= 7) {
                        app.fileSoftCache.
                        thumbCache.
                        handleImageView(wrapper.getThumb(), thumbUrl, getImageTag());
                    }
                    else
                        wrapper.getThumb().setImageResource(R.drawable.thumb_placeholder_small);
                }
            }
            catch (Exception e) {hpLog.e(e);}
        }
    }

    /**
     * Holds one row view and looks up its title and thumbnail children lazily, reusing them after
     * the first findViewById.
     */
    class StoryWrapper {

        private View row = null;
        private TextView title = null;
        private TextView subtitle = null;
        private ImageView thumb = null;

        StoryWrapper(View row) {
            this.row = row;
        }

        TextView getTitle() {
            if (title == null) {
                title = (TextView) row.findViewById(R.id.title);
            }
            return title;
        }

        ImageView getThumb() {
            if (thumb == null) {
                thumb = (ImageView) row.findViewById(R.id.thumb);
            }
            return thumb;
        }
    }

    /**
     * Moves or peeks the shared index by step and reports the outcome: 0 when the new index lies
     * inside the list, 1 past the end, -1 before the start. With no list loaded it returns the
     * sign of step. With isPeek, only the check runs and currentIndex stays. For example, with 3
     * articles, currentIndex 2 and step 1, the new index 3 is >= 3, so it returns 1.
     */
    public static int moveArticleIndex(int step, boolean isPeek) {

        int result = -1;

        if (articles == null) {
            result = Integer.signum(step);
            return result;
        }

        int newIndex = currentIndex + step;

        if (newIndex >= articles.size()) {
            result = 1;
        }
        else if (newIndex <= -1) {
        }
        else {
            result = 0;
            if (! isPeek) currentIndex = newIndex;
        }

        return result;
    }
}
