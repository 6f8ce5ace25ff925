/*
 * Shows a paged list of reader comments for one article, loaded over the network, and lets the
 * user sort, load more, reply or post. onCreate resolves the article from intent extras (an entry
 * id, or a position in VerticalActivity's article list) and installs an empty CommentAdapter with
 * a footer. The first onResume starts a CommentsFetchTask, which downloads the comment XML for
 * currentPage, the entry id and commentsSort, and parses it with CommentFeedParser. Its
 * onPostExecute appends the comments to the adapter and updates the footer count and load button.
 * Posting and replying go through CommentPostActivity, and a non-null latestComment is put at the
 * top of the list when a result comes back.
 */
package com.ralnedor.android;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Article;
import com.ralnedor.android.library.feedapp.Comment;
import com.ralnedor.android.library.feedapp.HPLoginActivity;
import com.ralnedor.android.library.feedapp.Share;
import com.ralnedor.android.library.feedapp.Vertical;
import com.ralnedor.android.library.feedapp.VerticalList;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CommentActivity extends ListActivity implements View.OnClickListener {
    private AppHuffPost app = null;
    private Vertical vertical = null;
    /**
     * Index into VerticalActivity's article list, taken from the INDEX extra; it is -1 when the
     * extra is absent.
     */
    private int position = -1;
    Article currentArticle = null;
    /**
     * 1-based page number sent with every fetch: onClick increments it, the sort toggle resets it
     * to 1, and updateFooter multiplies it by the per-page count.
     */
    int currentPage = 1;
    /**
     * Either 0 or 1, flipped by the sort menu item and passed to the feed URL builder; 0 goes with
     * the comments_sort_first toast and 1 with comments_sort_last.
     */
    int commentsSort = 0;
    int entry_id = -1;

    CommentAdapter listViewAdapter = null;
    /**
     * Static, so it is shared by every instance; it is shown in onPreExecute and dismissed in
     * onPostExecute and onDestroy.
     */
    private static Common.HPProgressDialog pdl;
    /**
     * Stays false until the first onResume starts a fetch, so later resumes (returning from login
     * or posting) do not fetch page one again and append duplicates.
     */
    private boolean isPreviousDataAvailable;

    // INTENT EXTRAS
    public static String VERTICAL_ID = "v";
    public static String INDEX = "i";
    public static String ENTRYID = "e";
    public static int COMMENTS_POST_RESULT = 2;
    /**
     * Static hand-off slot read by onActivityResult, which inserts the comment once and then
     * resets the slot to null.
     */
    public static Comment latestComment = null;

    Button fetchCommentsButton;

    public static HPLog hpLog = new HPLog(CommentActivity.class);

    /**
     * Per-comment child elements whose text is buffered only while the parser is inside an item.
     */
    static String[] tmpElements = new String[] {
            "pubDate", "description", "media", "commenter", "commentid", "content", "title",
            "parentid"
    };

    /**
     * Feed-level counts, buffered wherever they appear; endElement stores them only when no item
     * is open.
     */
    static String[] parentElements = new String[] {
            "pages", "perpage", "comments"
    };
    static List<String> ELEMENT_NAMES = Arrays.asList(tmpElements);
    static List<String> PARENT_ELEMENTS = Arrays.asList(parentElements);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commentlist);
        TextView txtLogo = (TextView) findViewById(R.id.txtLogoHuffPost);
        AppHuffPost.paintLogo(this, txtLogo);

        pdl = new Common.HPProgressDialog(this, R.string.dlg_progress_loading, true);

        app = AppHuffPost.app;
        entry_id = getIntent().getIntExtra(CommentActivity.ENTRYID, -1);
        try {
            // A missing VERTICAL_ID extra gives index -1, which throws; the catch below then
            // leaves currentArticle null and the activity finishes.
            vertical = VerticalList.get(Vertical.verticalTypes[getIntent().getIntExtra(
                    CommentActivity.VERTICAL_ID, -1)]);
            position = getIntent().getIntExtra(CommentActivity.INDEX, -1);

            // With an explicit entry id the article is a bare Article carrying only that id, so
            // its title and URL fields are whatever Article defaults to.
            if (entry_id != -1) {
                currentArticle = new Article();
                currentArticle.entryId = entry_id;
            } else {
                currentArticle = VerticalActivity.getArticle(position);
            }

        } catch (Exception e) {
            hpLog.e(e);
        }

        if (currentArticle == null) {
            finish();
        } else {

            // The footer is added before setListAdapter, because older ListView versions accept
            // footers only before an adapter is set.
            View footerView = getLayoutInflater().inflate(R.layout.comment_list_footer, null);
            getListView().addFooterView(footerView);

            // The load-more button is in the footer layout, so the activity can only find it after
            // the footer is attached.
            fetchCommentsButton = (Button) findViewById(R.id.CommentsLoadButton);
            fetchCommentsButton.setOnClickListener(this);

            TextView articleTitle = (TextView) findViewById(R.id.article_title);
            articleTitle.setText(currentArticle.title);
            RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.tittle_layout);
            titleLayout.setBackgroundColor(vertical.colorDark);

            // The list starts empty; comments only arrive through CommentsFetchTask.onPostExecute,
            // which appends each fetched page.
            listViewAdapter = new CommentAdapter(this, new ArrayList<Comment>());

            setListAdapter(listViewAdapter);

        }



    }

    @Override
    protected void onStart() {
        super.onStart();
        AppHuffPost.analyticsManager.startTracking(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppHuffPost.analyticsManager.stopTracking(this);
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		pdl.dismiss();
	}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and inflated again on every prepare, so items are never duplicated.
        menu.clear();
        MenuInflater inflater = new MenuInflater(app);
        inflater.inflate(R.menu.comments, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.comment)
            showCommentPostView();
        else if (item.getItemId() == R.id.share)
            Share.sendByEmail(this, null, currentArticle.title,
                    currentArticle.webUrl, null);
        else if (item.getItemId() == R.id.sortBy) {
            int toastText;
            if (commentsSort == 0) {
                commentsSort = 1;
                toastText = R.string.comments_sort_last;
            } else {
                commentsSort = 0;
                toastText = R.string.comments_sort_first;
            }

            // A new sort order starts again from page one with an emptied list, so comments in the
            // old order are not mixed with the new ones.
            currentPage = 1;
            Toast.makeText(this, toastText, Toast.LENGTH_LONG).show();
            listViewAdapter.notifyDataSetChanged();
            listViewAdapter.clear();
            listViewAdapter.notifyDataSetChanged();

            // The activity is passed in so the task reads currentPage, the article and
            // commentsSort as they stand at this moment.
            new CommentsFetchTask().execute(this);
        }

        return super.onOptionsItemSelected(item);
    }

    public void showCommentPostView() {
        if (currentArticle != null) {
            if (!isUserLoggedIn())
                showLoginActivity();
            else {

                Intent i = new Intent(this, CommentPostActivity.class);
                i.putExtra(CommentPostActivity.ENTRYID, currentArticle.entryId);
                // A parent id of "0" marks a top-level comment; the reply variant below passes the
                // tapped comment's id instead.
                i.putExtra(CommentPostActivity.PARFENTID, "0");
                hpLog.d("Entry verticalType " + currentArticle.entryId);

                startActivityForResult(i, COMMENTS_POST_RESULT);
            }
        }
    }

    /**
     * Reply variant, called from onListItemClick with the tapped comment as the parent.
     */
    public void showCommentPostView(Comment tmpComment) {
        if (!isUserLoggedIn())
            showLoginActivity();
        else {

            Intent i = new Intent(this, CommentPostActivity.class);
            i.putExtra(CommentPostActivity.ENTRYID, currentArticle.entryId);
            i.putExtra(CommentPostActivity.PARFENTID, tmpComment.id);
            hpLog.d("Entry verticalType " + currentArticle.entryId);

            startActivityForResult(i, COMMENTS_POST_RESULT);
        }
    }


    // Any stored cookie counts as a logged-in session
    public Boolean isUserLoggedIn() {
        // The sync manager is created first, as older Android versions require before
        // CookieManager is used.
        CookieSyncManager.createInstance(this);

        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.hasCookies();

    }

    public void showLoginActivity() {
        Intent i = new Intent(this, HPLoginActivity.class);
        startActivity(i);
    }

    @Override
    protected void onResume()  {
        super.onResume();
        final AppHuffPost application = (AppHuffPost)this.getApplication();

        try {
            // An analytics failure is logged and does not stop the comments from loading.
            AppHuffPost.analyticsManager.trackComment(currentArticle);
        } catch (Exception e) {
            hpLog.e(e);
        }

        if (isPreviousDataAvailable==false) {
            new CommentsFetchTask().execute(this);
            isPreviousDataAvailable = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// requestCode and resultCode are ignored; only a non-null latestComment causes a change,
		// and it goes to index 0 so the new comment shows first.
		if (latestComment != null) {
	        listViewAdapter.notifyDataSetChanged();
			listViewAdapter.insert(latestComment, 0);
            listViewAdapter.notifyDataSetChanged();
			latestComment = null;
		}

    }

    /**
     * Takes the activity as its parameter and returns the filled parser, or null when there was
     * nothing to fetch.
     */
    class CommentsFetchTask extends AsyncTask<CommentActivity, Void, CommentFeedParser> {
        CommentActivity mainActivity;
        @Override
        protected void onPreExecute() {
            pdl.show();
        }

        @Override
        protected CommentFeedParser doInBackground(CommentActivity... params) {
            // Kept so that onPostExecute, which runs on the UI thread, can reach the adapter and
            // footer views.
            this.mainActivity = params[0];
            // With no activity or article the result is null, and onPostExecute then only
            // dismisses the progress dialog.
            return (params[0] != null && params[0].currentArticle != null) ?
                    (fetchComments(params[0].currentPage, params[0].currentArticle.entryId, params[0].commentsSort)):
                    (null);
        }


        /**
         * A malformed URL is rethrown unchecked. Any later download or parse failure is logged,
         * and the method returns whatever the parser had gathered, or null if the parser was never
         * created.
         */
        public CommentFeedParser fetchComments(int currentPage, int entryId, int commentsSort) {
            String feed = Common.URLs.getComment(entryId, currentPage, commentsSort);

            hpLog.d("url: " + feed);

            URL url;
            try {
              url = new URL(feed);
            } catch (MalformedURLException e) {
              throw new RuntimeException(e);
            }
            CommentFeedParser parser = null;


            try {
              /* Get a URLConnection to the URL and start downloading
               * the response. */
              URLConnection connection = url.openConnection();
              InputStream stream = connection.getInputStream();
              BufferedInputStream in = new BufferedInputStream(stream);


                /* Create a new ContentHandler and apply it to the
                 * XML-Reader  */
              SAXParserFactory f = SAXParserFactory.newInstance();
              // the handler matches elements by local name, which only a namespace-aware parser fills in
              f.setNamespaceAware(true);
              // Do not resolve external entities from the downloaded feed
              f.setFeature("http://xml.org/sax/features/external-general-entities", false);
              f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
              SAXParser p = f.newSAXParser();
              parser = new CommentFeedParser();

                /* Parse the xml-data from our URL. */
              p.parse(in, parser);
                /* Parsing has finished. */

              in.close();
            } catch (Throwable e) {
              hpLog.e("Exception downloading/parsing feed" + e.toString());
            }

            return parser;
        }

        @Override
        protected void onPostExecute(CommentFeedParser parser) {
            // Comments are appended rather than replacing the list, so pages fetched one after
            // another add up in the list.
            if (parser != null) {
                mainActivity.listViewAdapter.notifyDataSetChanged();
                ArrayList<Comment> data = parser.getComments();
                for(int i=0; i<data.size(); i++) {
                    mainActivity.listViewAdapter.add(data.get(i));
                }
                mainActivity.listViewAdapter.notifyDataSetChanged();

                // updateFooter parses feed strings with Integer.parseInt, so non-numeric counts
                // are caught here instead of ending the callback.
                try {
                    updateFooter(parser);
                } catch (Throwable t) {
                    hpLog.e("Exception updateFooter" + t.toString());
                }
            }

            // Runs whether or not parsing succeeded, so the dialog shown in onPreExecute is always
            // closed.
            pdl.dismiss();
        }

        private void updateFooter(CommentFeedParser parser) {
            TextView info = (TextView)mainActivity.findViewById(R.id.CommentsInfo);
            mainActivity.fetchCommentsButton.setVisibility(View.VISIBLE);
            // Estimates how many comments are shown as page times page size, e.g. page 2 with
            // perpage 20 gives 40; with no perpage value the count is 0.
            int currentCount =  (parser.commentsPerPage == null) ?
                                0 : mainActivity.currentPage * Integer.parseInt(parser.commentsPerPage);
            hpLog.a(parser.commentsPerPage != null, "updateFooter commentsPerPage is null");
            // Clamps the estimate to the real total and hides the button when nothing is left,
            // e.g. 40 against a total of 35 shows 35 and no load-more button.
            if (parser.totalComments != null && currentCount >= Integer.parseInt(parser.totalComments)) {
                mainActivity.fetchCommentsButton.setVisibility(View.INVISIBLE);
                currentCount = Integer.parseInt(parser.totalComments);
            }

            // A missing total and a total of zero both show the no-comments text and hide the
            // button.
            if (parser.totalComments == null) {
                info.setText(R.string.comments_no_comment);
                mainActivity.fetchCommentsButton.setVisibility(View.INVISIBLE);
            } else if (Integer.parseInt(parser.totalComments) == 0) {
                info.setText(R.string.comments_no_comment);
                mainActivity.fetchCommentsButton.setVisibility(View.INVISIBLE);
            } else {
                // Builds the showing string, the count, the comments_of string and the total, with
                // single spaces between them.
                info.setText(new StringBuilder(getString(R.string.comments_showing))
                    .append(" ").append(currentCount).append(" ")
                    .append(getString(R.string.comments_comments_of)).append(" ").append(parser.totalComments)
                    .toString());
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the footer button reaches here; it moves to the next page, and onPostExecute
        // appends that page below the earlier ones.
        if(v == fetchCommentsButton)
        {
            currentPage++;
            new CommentsFetchTask().execute(this);
        }
    }

    @Override
    public void onListItemClick(ListView parent, View view, int position,
            long id) {
        // The footer row gives null here because it was added without data, so taps on it do
        // nothing.
        Comment tmpComment = (Comment)parent.getItemAtPosition(position);
        if (tmpComment != null) {
            showCommentPostView(tmpComment);
            TextView content = (TextView)view.findViewById(R.id.CommentContent);
            if (content != null) {
                // Raises the tapped row's line limit to its current line count.
                content.setMaxLines(content.getLineCount());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        hpLog.d("onConfigurationChanged");
        // The app locale is applied again before the framework handles the new configuration.
        AppHuffPost.hpLocale.setCurrentLocale();
        super.onConfigurationChanged(newConfig);
    };

    /**
     * Shows each Comment as a row with commenter, date and HTML content, and shades odd rows.
     */
    class CommentAdapter extends ArrayAdapter<Comment> {
        Activity context;
        private ArrayList<Comment> comments;
        public CommentAdapter(Activity context, ArrayList<Comment> comments) {
            super(context, -1, comments);
            this.context = context;
            this.comments = comments;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = null;
            // A new row is inflated on every call instead of reusing convertView, so the odd-row
            // background set below never carries over into an even row.
            row = context.getLayoutInflater().inflate( R.layout.comment_row, null);

            if ((position % 2) == 1)
                row.setBackgroundColor(context.getResources().getColor(R.color.comment_odd_row));

            Comment tmpComment = (Comment)getItem(position);
            TextView commenterText = (TextView)row.findViewById(R.id.CommentCommenter);
            commenterText.setText(tmpComment.commenter);

            TextView commentTime = (TextView)row.findViewById(R.id.CommentDate);
            SimpleDateFormat formatter;
            Date currentDate = new Date();
            // The day, month and year are compared through Date's getters, which use the device's
            // local time zone.
            Date cloneDate = (Date) tmpComment.updated.clone();


            // Comments from today show only the time, older ones the day
            if ( currentDate.getDate() == cloneDate.getDate() && currentDate.getYear() == cloneDate.getYear() &&
                 currentDate.getMonth() == cloneDate.getMonth()) {
                formatter = new SimpleDateFormat("hh:mm a");
            } else {
                formatter = new SimpleDateFormat("EEE, MMM dd");
            }

            commentTime.setText(formatter.format(tmpComment.updated));

            TextView commentContent = (TextView)row.findViewById(R.id.CommentContent);
            // Comment bodies are HTML and are rendered as styled text.
            commentContent.setText(Html.fromHtml(tmpComment.content));
            return row;
        }

        public ArrayList<Comment> getItems(){
            return comments;
        }
    }

    /**
     * SAX handler. An item start creates a Comment, and the start of a known element opens buf to
     * collect text. The matching end stores that text in the current Comment, or in the feed
     * totals when no item is open, then clears buf.
     */
    class CommentFeedParser extends DefaultHandler {
        private Comment current = null;
        private ArrayList<Comment> comments = new ArrayList<Comment>();
        /**
         * When null, no recognised element is open and characters drops the text.
         */
        private StringBuilder buf = null;

        /**
         * Kept as raw strings; updateFooter converts them to numbers.
         */
        String totalPages = null;
        String commentsPerPage = null;
        String totalComments = null;

        public ArrayList<Comment> getComments() {
            return this.comments;
        }

        @Override
        public void startElement(String uri, String name, String qName,
                Attributes atts) {
            // An item opens a new Comment, and known child elements open a buffer only inside one;
            // feed-level counts open a buffer anywhere.
            if ("item".equals(name))
                this.current = new Comment();
            else if(this.current != null && ELEMENT_NAMES.contains(name))
                buf = new StringBuilder();
            else if(PARENT_ELEMENTS.contains(name))
                buf = new StringBuilder();
        }

        @Override
        public void endElement(String uri, String name, String qName) {
            if ("item".equals(name)) {
                // A finished item is added to the list, and current is reset so that text after it
                // counts as feed level.
                comments.add(this.current);
                this.current = null;
            } else if ("title".equals(name)) {
                if (current != null)
                    this.current.title = buf.toString();
                buf = null;
            } else if ("content".equals(name)) {
                if (current != null)
                    this.current.content = buf.toString();
                buf = null;
            } else if ("pubDate".equals(name)) {
                // If the date does not match the pattern, the current time is used instead, so
                // getView always has a date to clone and format.
                if (current != null) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd hh:mm a");
                    try {
                        this.current.updated = dateFormat.parse(buf.toString());
                    } catch (ParseException e) {
                        HPLog.d("CommentActivity", "error parsing date: " + e);
                        this.current.updated = new Date();
                    }
                }
                buf = null;
            } else if ("media".equals(name)) {
                if (current != null)
                    this.current.media = buf.toString();
                buf = null;
            } else if ("commenter".equals(name)) {
                if (current != null)
                    this.current.commenter = buf.toString();
                buf = null;
            } else if ("commentid".equals(name)) {
                if (current != null)
                    this.current.id = buf.toString();
                buf = null;
            } else if ("pages".equals(name)) {
                // Stored only outside an item, so the feed's page count is never taken from inside
                // a comment.
                if (current == null)
                    this.totalPages = buf.toString();
                buf = null;
            } else if ("perpage".equals(name)) {
                if (current == null)
                    this.commentsPerPage = buf.toString();
                buf = null;
            } else if("comments".equals(name)) {
                if (current == null)
                    this.totalComments = buf.toString();
                buf = null;
            } else if ("parentid".equals(name)) {
                if (current != null)
                    this.current.parent_id = buf.toString();
                buf = null;
            }
        }

        @Override
        public void characters(char ch[], int start, int length) {
            // SAX may deliver one element's text in several chunks, so each chunk is appended to
            // buf instead of replacing it.
            if (buf != null) {
                for (int i = start; i < start + length; i++) {
                    buf.append(ch[i]);
                }
            }
        }
    }

    }
