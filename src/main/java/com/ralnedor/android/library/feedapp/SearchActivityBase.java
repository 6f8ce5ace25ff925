/*
 * Runs a paged keyword search against a remote feed and shows the matching articles in a list. A
 * search intent or a button handler calls startSearch, which builds the query URL and starts
 * FetchSearchTask. The task downloads and parses the response with SearchParser on a background
 * thread, then on the UI thread stores the resulting ArticleList in the static articles field,
 * rebinds EntryAdapter and updates the title and paging buttons. Query, category, offset and the
 * selected index are static, so every instance and the static moveArticleIndex share them.
 */
package com.ralnedor.android.library.feedapp;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.HPLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class SearchActivityBase extends ListActivity
{
    protected static AppHuffPost app=null;

    protected static HPLog hpLog = new HPLog(SearchActivityBase.class);

    /**
     * Current result page; each finished search task replaces it, and onListItemClick and
     * moveArticleIndex index into it.
     */
    public static ArticleList articles;
    
    /**
     * Elements whose text SearchParser buffers; text of any other element inside a result is
     * ignored.
     */
    private static List<String> ELEMENT_NAMES=null;

    /**
     * View type constants for EntryAdapter; only REGULAR_STORY_TYPE is returned.
     */
    protected static final int TOP_STORY_TYPE=0;
    protected static final int REGULAR_STORY_TYPE=1;
    /**
     * Position of the last clicked result, stepped by moveArticleIndex.
     */
    protected static int currentIndex;
    
    
    /*
     * initialize the element names
     */
    static {
        String[] tempArray = {
                "entry_id", "title", "author", "content", "mini_image",
                "full_image", "author_image", "published", "dateUpdated",
                "link", "vertical", "verticalType"};
        ELEMENT_NAMES=Arrays.asList(tempArray);
    }
    

    /**
     * onPreExecute and onPostExecute use txtTitle, btnNext and btnPrev without a null check, so
     * they must be set before any search starts; txtKeyword may stay null.
     */
    protected TextView txtTitle, txtKeyword;
    protected Button btnNext, btnPrev;
    
    /**
     * One-based position of the first item of the page after the one being shown; startSearch
     * returns offset_local plus nEntry, so after the first page it is 21.
     */
    protected static int offset;
    /**
     * Page size requested from the server, also used to derive item ranges and button visibility.
     */
    protected static final int nEntry=20;
    /**
     * 0 searches article content and 1 searches authors; it picks the title strings and the row
     * layout in EntryAdapter.
     */
    protected static int category;
    protected static String query;
    
    protected Common.HPProgressDialog pdl = null;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        createUI();
        create();
    }
    
    public void createUI()
    {
        // Progress dialog shown while a search task runs, dismissed when the task finishes or the
        // activity is destroyed.
        pdl=new Common.HPProgressDialog(this,R.string.dlg_progress_searching,true);
        app=(AppHuffPost)AppHuffPost.app;
    }
    
    public void create()
    {
        // Each new activity starts in article mode, even though the field is static.
        SearchActivityBase.category=0;
        handleIntent(getIntent());
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the newest search.
        setIntent(intent);
        handleIntent(intent);
    }
    
    private void handleIntent(Intent intent) {
        // Other actions are ignored, leaving any earlier results and state in place.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            SearchActivityBase.query = intent.getStringExtra(SearchManager.QUERY);
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                SearchSuggestionProvider.AUTHORITY, SearchSuggestionProvider.MODE);

            // save the most recent query to history
            suggestions.saveRecentQuery(SearchActivityBase.query, null);
            
            // Starts at the first item; startSearch then moves offset to the start of the next
            // page.
            offset=1;
            offset=startSearch(query,offset,category);
            AppHuffPost.analyticsManager.trackSearch(query);

        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The null check covers an activity destroyed before any search finished.
        if (articles != null)
        {
            articles.clear();
        }
        pdl.dismiss();
    }
    
    //------------------------------------------
    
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
    
    //------------------------------------------
    
    
    public String formatsearchstr(String str)
    {
        // Collapses each run of spaces between words into a single '+', so "  foo   bar baz "
        // becomes "foo+bar+baz"; only the space character counts, while tabs and other characters
        // are copied as they are.
        String res="";
        boolean fSpace=false;
        
        /* strip leading and trailing space */
        str=str.trim();
        
        for(int i=0;i<str.length();i++)
        {
            char ch=str.charAt(i);
            if(ch==' ')
            {
                fSpace=true;
            }
            else
            {
                // A plus is added only when another non-space character follows, so spaces never
                // produce a trailing plus.
                if(fSpace)
                {
                    res=res+"+";
                    fSpace=false;
                }
                res=res+ch;
            }
        }
        
        return res;
    }
    
    /**
     * Starts an asynchronous fetch of one page and returns the offset of the page after it, e.g.
     * offset_local 21 gives 41. The caller stores that in offset before the task finishes, which
     * is why onPostExecute subtracts nEntry to find the first item shown.
     */
    public int startSearch(String query, int offset_local, int category_local)
    {
        StringBuilder urlsb = new StringBuilder();
        
        String urlstr = Common.URLs.getSearch(formatsearchstr(query), category_local, offset_local, nEntry);

        URL url = null;

        try {
            url = new URL(urlstr);
            // Only params[0], the URL, is read by the task; its result replaces articles in
            // onPostExecute.
            new FetchSearchTask().execute(url, articles);
        } catch (MalformedURLException e) {
            hpLog.e( e);
        }

        return offset_local + nEntry;
    }
    
    public void btnPrevClicked(View v)
    {
        // offset already points past the shown page, so stepping back two pages lands on the
        // previous page's start: from 41 it fetches from 1 and offset becomes 21.
        offset=startSearch(query,offset-nEntry*2,category);
    }
    
    public void btnNextClicked(View v)
    {
        // offset is already the start of the next page.
        offset=startSearch(query,offset,category);
    }
    
    public void btnSearchClicked(View v)
    {
        startSearch(query, true, null,false);
    }
    
    public void UpdateList()
    {
        setListAdapter(new EntryAdapter(this,articles));
    }
    
    public void btnSearchArticleClicked(View v)
    {
        // Resets to the first page in article mode before searching, then calls the selection
        // hook.
        offset=1;
        category=0;
        offset=startSearch(query,offset,category);
        
        btnSearchArticleSelected();
    }
    
    protected void btnSearchArticleSelected(){}
    
    public void btnSearchAuthorClicked(View v)
    {
        offset=1;
        // Category 1 switches the title strings and makes rows show the author first.
        category=1;
        offset=startSearch(query,offset,category);

        btnSearchAuthorSelected();
    }
    
    protected void btnSearchAuthorSelected(){}
    
    @Override
    public void onListItemClick(ListView l,View v,int position,long id)
    {
        AppHuffPost.analyticsManager.trackSearchResultsClick(articles.get(position));
        // Stored so moveArticleIndex can step from the clicked result.
        currentIndex=position;
    }
    
    /********************** Download Utility *************************************/
    
    class SearchParser extends DefaultHandler
    {
        /**
         * Article being filled; non-null only between the start and end of a resultset element.
         */
        private Article current=null;

        /**
         * The parser's own list, returned by doInBackground; distinct from the outer static
         * articles.
         */
        private ArticleList articles=new ArticleList();
        
        /**
         * Text buffer for the element being read; while null, character data is discarded.
         */
        StringBuilder buf = null;
        
        @Override
        public InputSource resolveEntity(String publicId, String systemId)
        {
            // never load external entities referenced by the response
            return new InputSource(new StringReader(""));
        }
        
        @Override
        public void startElement(String uri,String name,String qName,Attributes atts)
        {
            // Each resultset element becomes one Article.
            if("resultset".equals(name))
            {
                current=new Article();
            }
            else if(current!=null)
            {
                // Buffering starts only inside a result and only for listed names.
                if(ELEMENT_NAMES.contains(name))
                {
                    buf = new StringBuilder();
                }
            }
            
        }
        
        private String getBuf()
        {
            // Empty text maps to null so unset fields stay null rather than empty.
            String bufstr=buf.toString();
            if(bufstr.equals(""))
            {
                bufstr=null;
            }
            return bufstr;
        }
        
        @Override
        public void endElement(String uri,String name,String qName)
        {
            if("resultset".equals(name))
            {
                articles.add(current);
                current=null;
            }
            else if("verticalType".equals(name)){
                if (current!=null) {
                    // Colons, slashes and commas become hyphens, so "a:b/c,d" is stored as
                    // "a-b-c-d".
                    current.verticalTypeName = buf.toString().replaceAll(":","-").replaceAll("/","-").replaceAll(",","-");
                }
                buf=null;
            } else if("title".equals(name)){
                if(current!=null)
                {
                    current.title=getBuf();
                }
                buf=null;
            }
            else if("author".equals(name)){
                current.author=getBuf();
                buf=null;
            }
            else if("author_image".equals(name)){
                current.authorImageUrl=getBuf();
                buf=null;
            }
            else if("content".equals(name)){
                current.content=getBuf();
                buf=null;
            }
            else if("mini_image".equals(name)){
                current.smallImageUrl=getBuf();
                buf=null;
            }
            else if("full_image".equals(name)){
                current.largeImageUrl=getBuf();
                buf=null;
            }
            else if("entry_id".equals(name)){
                if(current!=null)
                {
                    // An empty element makes getBuf return null and parseInt throw; the catch in
                    // doInBackground then ends parsing and returns the results collected so far.
                    current.entryId=Integer.parseInt(getBuf());
                }
                buf=null;
            }
            else if("dateUpdated".equals(name)){
                if(current!=null)
                {
                    current.dateUpdated=buf.toString();
                    
                    // Every T becomes a space and every Z becomes " GMT", so a value ending
                    // "T12:00:00Z" ends "12:00:00 GMT".
                    current.dateUpdated=current.dateUpdated.replaceAll("T"," ").replaceAll("Z"," GMT");
                }
                buf=null;
            }
            else if("link".equals(name)){
                if(current!=null)
                {
                    current.relativeUrl=getBuf();
                    // The web URL is derived from the relative link by
                    // Common.URLs.checkHuffPostUrl.
                    current.webUrl=Common.URLs.checkHuffPostUrl(current.relativeUrl);
                }
                buf=null;
            }
            else if("vertical".equals(name))
            {
                if(current!=null)
                {
                    // An empty vertical element leaves vertical null, which makes EntryAdapter
                    // skip the section label.
                    if(buf.length()==0) {
                        current.vertical=null;
                    } else {
                        current.vertical=VerticalList.getWild(buf.toString());
                    }
                }
                buf=null;
            }
                
        }

        @Override
        public void characters(char[] ch,int start,int length)
        {
            if(buf!=null)
            {
                // SAX may deliver one element's text in several chunks, so each call appends
                // rather than replaces.
                for(int i=start;i<start+length;i++)
                {
                    buf.append(ch[i]);
                }
            }
        };

    }

    class FetchSearchTask extends AsyncTask<Object,Void,ArticleList>
    {
        /**
         * A fresh parser per task, so each search starts with an empty result list.
         */
        SearchParser parser=new SearchParser();
        
        /**
         * params[] 0 = URL
         */
        @Override
        protected ArticleList doInBackground(Object... params)
        {
            URL url=(URL)params[0];
            
            try
            {
                HttpURLConnection httpconn=(HttpURLConnection)url.openConnection();
                // A non-OK status skips parsing, and the task returns an empty list.
                if(httpconn.getResponseCode()==HttpURLConnection.HTTP_OK) 
                {
                    InputStream stream=httpconn.getInputStream();
                    BufferedInputStream in=new BufferedInputStream(stream);
                    SAXParserFactory spf=SAXParserFactory.newInstance();
                    // the handler matches elements by local name, which only a namespace-aware parser fills in
                    spf.setNamespaceAware(true);
                    SAXParser p=spf.newSAXParser();
                    p.parse(stream,parser);
                    in.close();
                }
            }
            catch(Throwable t)
            {
                // Any failure while connecting or parsing is only logged; the articles parsed
                // before it are still returned.
                hpLog.e( t);
            }
            hpLog.d("return bundle " + params[0]);
            return parser.articles;
        }

        @Override
        protected void onPreExecute()
        {
            // Paging buttons stay hidden until onPostExecute decides which apply to the new page.
            btnNext.setVisibility(View.GONE);
            btnPrev.setVisibility(View.GONE);
            
            pdl.show();
            
            String titlestr=(SearchActivityBase.category==0?getString(R.string.search_phrase_search_news_contains):getString(R.string.search_phrase_search_authors_named))+SearchActivityBase.query;
            txtTitle.setText(Html.fromHtml("<i>"+titlestr+"</i>"));
        }

        @Override
        protected void onPostExecute(ArticleList result)
        {
            // Assigns the outer static list, which UpdateList, the click handler and
            // moveArticleIndex then read.
            articles=result;
            
            UpdateList();
            
            pdl.dismiss();
            
            if(txtKeyword!=null)
            {
                txtKeyword.setText(Html.fromHtml(query));
            }
            
            String titlestr="<i>"+(SearchActivityBase.category==0?getString(R.string.search_phrase_matched_articles):getString(R.string.search_phrase_matched_authors))+" : ";
            if(articles.isEmpty())
            {
                // offset equals nEntry+1 only after the first page was requested, so an empty
                // first page reads as no results and an empty later page as no more results.
                if(offset==nEntry+1)
                {
                    titlestr += getString(R.string.search_phrase_no_results);
                }
                else
                {
                    titlestr += getString(R.string.search_phrase_no_more_results);
                }
            }
            else
            {
                // With offset 41 and 20 results the label reads 21-40; a short page of 5 gives
                // 21-25.
                titlestr += (offset-nEntry)+"-"+(offset-nEntry+articles.size()-1)+" "+getString(R.string.search_phrase_items);
            }
            titlestr+="</i>";
            txtTitle.setText(Html.fromHtml(titlestr));
            
            // A full page may have more after it; a short page leaves Next hidden.
            if(SearchActivityBase.articles.size()==nEntry)
            {
                btnNext.setVisibility(View.VISIBLE);
            }
            
            // An offset above 40 means at least the second page is shown, e.g. 41 after one Next.
            if(offset>nEntry*2)
            {
                btnPrev.setVisibility(View.VISIBLE);
            }

        }
    }
    
    public void Read(InputStream stream)
    {
        // Reads the stream line by line, dropping line breaks, and closes the reader at the end.
        StringBuilder response = new StringBuilder();
        
        BufferedReader input = new BufferedReader(new InputStreamReader(stream), 8192);
        try {
            String strline;
            while ((strline = input.readLine()) != null) {
                response.append(strline);
            }
            input.close();

        } catch (IOException e) {
            hpLog.e( e);
        }
        
    }
    
    private String getTag() {
        return this.toString();
    }

    private String getImageTag() {
        // Tag passed to the thumbnail cache, made specific to this activity instance through its
        // toString.
        return getTag() + "-image";
    }

    public boolean prepareOptionsMenu(Menu menu, int menuId)
    {
        // Clears earlier items so the menu is rebuilt from menuId on each call.
        menu.clear();
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(menuId,menu);
        return true;
    }
    
    protected void clearSuggestion()
    {
        // Uses the same authority and mode as handleIntent, so it clears the history saved there.
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                SearchSuggestionProvider.AUTHORITY, SearchSuggestionProvider.MODE);
        
        // clear the search history
        suggestions.clearHistory();

    }
    
    /**
     * Holds a row's views, each looked up on first use and then cached; newView stores it as the
     * row's tag.
     */
    class StoryWrapper
    {
        private View row=null;

        private TextView title=null;
        private TextView subtitle=null;
        private ImageView thumb=null;
        
        StoryWrapper(View row)
        {
            this.row=row;
        }

        TextView getTitle()
        {
            if(title==null)
            {
                title=(TextView)row.findViewById(R.id.txtArticleTitle);
            }

            return title;
        }

        ImageView getThumb()
        {
            if(thumb==null)
            {
                thumb=(ImageView)row.findViewById(R.id.imgArticleThumb);
            }
            return thumb;
        }

    }
    
    class EntryAdapter extends ArrayAdapter<Article>
    {

        public EntryAdapter(Context context,ArrayList<Article> articles)
        {
            // The resource id is unused because getView inflates its own layout.
            super(context,-1,articles);
        }

        @Override
        public int getViewTypeCount()
        {
            return 1;
        }
        
        @Override
        public int getItemViewType(int position)
        {
            return REGULAR_STORY_TYPE;
        }
        
        @Override
        public View getView(int position,View convertView,ViewGroup parent)
        {
            // Recycled rows keep their StoryWrapper tag, so only new rows are inflated.
            if(convertView==null)
            {
                convertView=newView(position,parent);
            }
            bindView(position,convertView,parent);
            return (convertView);
        }

        private View newView(int position,ViewGroup parent)
        {
            View result=getLayoutInflater().inflate(R.layout.listview_preview_article,null);
            
            result.setTag(new StoryWrapper(result));
            
            return result;
        }
        
        private void bindView(int position,View convertView,ViewGroup parent)
        {
            StoryWrapper wrapper=(StoryWrapper)convertView.getTag();
            Article article=(Article)getItem(position);

            if(wrapper!=null)
            {
                String title = article.title;
                // Author mode shows the author name with the article title in small italics
                // beneath it.
                if (category == 1) {
                    title = article.author + "<br><small><font face=\"Times\" color=\"black\"><i>" + title + "</i></font></small>";
                } else {
                    // In article mode a known vertical adds a small bold label in its dark color
                    // above the title.
                    if (article.vertical != null) {
                        title = "<small><font face=\"Times\" color=\"" + article.vertical.colorDarkStr + "\"><b>" + article.vertical.displayName + "</b></font></small>" + "<br>" + title;
                    }
                }
                wrapper.getTitle().setText(Html.fromHtml(title));
                
                // Author mode uses the author's image, article mode the small article image.
                String thumbUrl = category == 0 ? article.smallImageUrl : article.authorImageUrl;

                // Null URLs or URLs shorter than seven characters show the placeholder instead.
                if (thumbUrl != null && thumbUrl.length() >= 7) {
                    try {
                        AppHuffPost.fileSoftCache.thumbCache.handleImageView(
                                wrapper.getThumb(), thumbUrl, getImageTag());
                    } catch (Throwable e) {
                        // Errors from the cache are only logged.
                        SearchActivityBase.hpLog.e(e);
                    }
                } else {
                    wrapper.getThumb().setImageResource(R.drawable.thumb_placeholder_small);
                }
            }
        }

    }
    
    /**
     * Move the article index variables
     * @param direction the number of positions to move.
     * @param isPeek whether the current position should not actually be updated to reflect the move.
     * @return -1 if resulting position is before the first article, 1 if it is after the last article, 0 if it is a valid position;
     *         the sign of direction if no articles are loaded
     */    
    public static int moveArticleIndex(int direction, boolean isPeek)
    {
        // Starting at -1 covers a new index below zero, the one case no branch below sets.
        int result = -1;

        if (articles == null)
        {
            // With no results loaded it reports the direction's sign: 3 gives 1, -2 gives -1 and 0
            // gives 0.
            result = Integer.signum(direction);
        }
        else
        {
            int newIndex = (currentIndex + direction);
            
            // With 20 articles and currentIndex 19, a step of 1 gives 20, which reports past the
            // end without moving.
            if (newIndex >= articles.size())
            {
                result = 1;
            }
            else if (newIndex > -1)
            {
                // A peek reports whether the move is possible but leaves currentIndex alone.
                if (!isPeek)
                {
                    // commit the move
                    currentIndex = newIndex;
                }
                result = 0;
            }
        }
        
        return result;
    }
    
       
}
