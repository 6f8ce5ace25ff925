/*
 * Keeps a feed's articles as a list and moves them between three sources: the JSON feed text from
 * the feed cache (parsed by parse), a local cache file (saveToJSON and loadFromJSON), and the
 * image and content caches, which the fetch methods fill from each article's URLs.
 * fetchArticleInfo replaces the list contents, and the fetch methods then work on index ranges
 * split at the number of visible views. AsyncFetchImagesTask pre-caches the splash, thumbnail and
 * large images off the main thread. The list holds at most one such task at a time.
 */
package com.ralnedor.android.library.feedapp;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.common.WebFetch;
import com.ralnedor.android.library.softcache.Feed;
import com.ralnedor.android.library.softcache.SoftCacheBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ArticleList extends ArrayList<Article> {
    
    private static final long serialVersionUID = 1L;
    private static HPLog hpLog = new HPLog(ArticleList.class);
    /**
     * Written into the header object that opens every cache file saveToJSON produces.
     */
    private static final long JSON_VERSION = 1L;
    
    /**
     * Stored in and restored from the cache header; getTimeStamp reads it back without loading any
     * articles.
     */
    public String timeStamp;
    /**
     * The most recently started background image task, kept so the next call can cancel it first.
     */
    private AsyncFetchImagesTask asyncFetchImagesTask = null;   
    
    public ArticleList() {        
        super();
    }
    
    public ArticleList(int n) {
        super(n);
    }
    
    /**
     * Writes a JSON array whose element 0 is a header object holding JSON_VERSION and timeStamp,
     * and whose elements 1 to n are the articles in list order, each appended by
     * Article.appendToJSON. loadFromJSON relies on this layout. Any failure, including a write
     * error, is only logged, so callers cannot tell that a save failed.
     */
    public void saveToJSON(File cache) {
        JSONStringer json = null;
        try {
            json = new JSONStringer();            
            json.array();
            json.object()
                    .key("JSON_VERSION").value(JSON_VERSION)
                    .key("timeStamp").value(timeStamp)
                    .endObject();
            for (Article a : this) {
                a.appendToJSON(json);               
            }
            json.endArray();
            
            WebFetch.saveStringToFile(cache, json.toString());
        
        } catch (Exception e) {
            hpLog.e(e);
        }        
    } 
    
    /**
     * Reverses saveToJSON: element 0 must be the header, and articles are rebuilt from element 1
     * on. The array and header are read before clear(), so a file that is not an array or has no
     * header throws with the old articles intact. A failure while building articles leaves a
     * partial list and the previous timeStamp. Errors go to the caller.
     */
    public void loadFromJSON(File cache) throws Exception {
        String buf = WebFetch.loadFileToString(cache);
        JSONArray json = new JSONArray(buf.toString());
        long version =  json.getJSONObject(0).getLong("JSON_VERSION");
        clear();
        for (int i = 1; i < json.length(); i++) {
            this.add(new Article(json.getJSONObject(i)));
        }
        timeStamp = json.getJSONObject(0).getString("timeStamp");        
    }
    
    /**
     * Reads only the header's timeStamp. Returns null when the file can't be read or its JSON does
     * not parse.
     */
    public static String getTimeStamp(File cache) {
        String timeStamp = null;
        String buf = WebFetch.loadFileToString(cache);
        if (buf != null) {
            try {
                JSONArray json = new JSONArray(buf.toString());            
                timeStamp = json.getJSONObject(0).getString("timeStamp");
                
            } catch (JSONException e) {
                hpLog.e(e);                
            }         
        }
        return timeStamp;
    }

    /**
     * Returns one entry per article in list order, with null for an article that has no small
     * image. The background task skips those nulls.
     */
    public synchronized ArrayList<String> getSmallImageUrls() {
        ArrayList<String> urls = new ArrayList<String>();
        for (Article a: this) {
            urls.add(a.smallImageUrl);
        }
        return urls;
    }
        
    /**
     * After each article's large image URL, appends the first article's two splash URLs. Needs a
     * non-empty list, because get(0) throws otherwise; asyncFetchImages returns early on an empty
     * list before this is reached.
     */
    public synchronized ArrayList<String> getLargeImageUrls() {
        ArrayList<String> urls = new ArrayList<String>();
        for (Article a: this) {
            urls.add(a.largeImageUrl);
        }         
        urls.add(get(0).splashImageUrl);
        urls.add(get(0).splashImageLandUrl);
        
        return urls;
    }
    
    /**
     * Asks the JSON feed cache for the feed text under the given force style, and returns true
     * only when text was obtained and parsed. When the cache returns null, parse is not called, so
     * the current articles are kept.
     */
    public boolean fetchArticleInfo(SoftCacheBase.ForceStyle forceStyle, Feed feed) {
        String jString = AppHuffPost.fileSoftCache.jsonFeedCache.autoGet(forceStyle, feed);        
        if (jString != null && parse(jString))
            return true;               
        return false;
    }
    
    // load articles from a JSON feed string
    private boolean parse(String jString) {
        
        // Clears first, so a failed parse leaves no old articles; if a JSONException occurs
        // midway, the articles read before the bad entry stay. Reads the "all" array, capped at
        // CommonMacros.maxNArticles: with 30 entries and a cap of 20, entries 0 to 19 are added.
        clear();
        if (jString == null) return false;
        
        try {

            JSONObject json = new JSONObject(jString);
            JSONArray jArray = json.getJSONArray("all");
            for (int i = 0; i < Math.min(jArray.length(), CommonMacros.maxNArticles); i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                Article article = new Article(jObject);
                this.add(article);
            } 

            return true;

        } catch (JSONException e) {
            hpLog.e(e);
        }
        return false;     
    }
    
    /**
     * Loads the large images of articles in [startIndex, endIndex) into the image cache. endIndex
     * is clamped to the list size, and a start beyond it returns early, so callers can pass view
     * counts larger than the list. With 3 articles, fetchImages(0, 5) covers indexes 0 to 2, and
     * fetchImages(5, 3) does nothing.
     */
    public void fetchImages(int startIndex, int endIndex) {
        endIndex = Math.min(endIndex, size());
        if (startIndex > endIndex)
            return;                
        List<Article> articles = subList(startIndex, endIndex);
        for (Article article: articles) {
            // Articles with no large image are skipped. A warning is logged only when the
            // article's page type is not Blog.
            if (article.largeImageUrl == null) {
                if (Common.getPageType(article.webUrl) != Common.PageType.Blog)
                    hpLog.w("No large image URL for: " + article.title);
                continue;
            }
            AppHuffPost.fileSoftCache.imageCache.forceLoad(article.largeImageUrl, SoftCacheBase.ForceStyle.FORCE_AUTO);            
        }        
    }
        
    public void fetchVisibleImages() {
        fetchImages(0, Common.getNVisibleViews());
    }
    
    /**
     * Starts where fetchVisibleImages stops, at Common.getNVisibleViews(), so the two calls
     * together cover each article once.
     */
    public void fetchInvisibleImages() {
        fetchImages(Common.getNVisibleViews(), size());
    }

    /**
     * Clamps the range the same way fetchImages does. Only articles whose content is still null
     * fetch raw content, so repeated calls don't fetch the same article again.
     */
    public void fetchContents(int startIndex, int endIndex) {
        endIndex = Math.min(endIndex, size());
        if (startIndex > endIndex)
            return;                
        List<Article> articles = subList(startIndex, endIndex);
        for (Article a: articles) {
            if (a.content == null)
                a.fetchRawContent();
        }           
    }
    public void fetchVisibleContents() {         
        fetchContents(0, Common.getNVisibleViews());
    }    
    
    public void fetchInvisibleContents() {   
        fetchContents(Common.getNVisibleViews(), size());
    }

    public void asyncFetchImages() {
        asyncFetchImages(CommonMacros.isPreCacheSmallImages, CommonMacros.isPreCacheLargeImages);
    }
    
    /**
     * Returns on an empty list, because the task reads the first article. Any running task is
     * cancelled before the new one starts; the old one stops at its next cancellation check. The
     * three arguments travel as Object varargs, and doInBackground casts them by position, so they
     * must stay in the order force style, small flag, large flag.
     */
    public void asyncFetchImages(boolean isPreCacheSmallImages, boolean isPreCacheLargeImages) {
        if (this.size() == 0)
            return;
        cancelAsyncFetchImages();        
        asyncFetchImagesTask = new AsyncFetchImagesTask(); 
        asyncFetchImagesTask.execute(SoftCacheBase.ForceStyle.FORCE_AUTO, isPreCacheSmallImages, isPreCacheLargeImages);
    } 
    
    
    public void cancelAsyncFetchImages() {
        if (asyncFetchImagesTask != null)
            asyncFetchImagesTask.cancel(true);        
    }
    
    class AsyncFetchImagesTask extends AsyncTask<Object, Void, Bundle> { 
        protected Bundle doInBackground(Object... params) {
            SoftCacheBase.ForceStyle forceStyle = (SoftCacheBase.ForceStyle) params[0];
            boolean isPreCacheSamllImages = (Boolean) params[1];
            boolean isPreCacheLargeImages = (Boolean) params[2];         

            // pre-cache the splash image, then the small images one at a time sequentially
            if (isPreCacheSamllImages) {
                String urlSplash = ArticleList.this.get(0).getSplashImageUrl();
                if (urlSplash != null)
                    AppHuffPost.fileSoftCache.imageCache.forceGet(urlSplash, null, forceStyle);
                // Cancellation is checked after every single download, so a cancelled task stops
                // before the next URL instead of finishing the list.
                if (this.isCancelled()) {
                    return null;
                }                
                ArrayList<String> urls = getSmallImageUrls();
                for (String url : urls) {
                    if (url == null)
                        continue;
                    AppHuffPost.fileSoftCache.thumbCache.forceGet(url, null, forceStyle);                
                    if (this.isCancelled()) {
                        return null;
                    }
                }
            }

            // Runs after the small images, so when both flags are set the splash and thumbnails
            // are cached before any large image.
            if (isPreCacheLargeImages) {
                // now pre-cache the large images
                ArrayList<String> urls = getLargeImageUrls();
                for (String url : urls) {
                    if (url == null)
                        continue;
                    AppHuffPost.fileSoftCache.imageCache.forceGet(url, null, forceStyle);  
                    if (this.isCancelled()) {
                        return null;
                    }
                }
            }
            // Always returns null, and no onPostExecute is defined; the task's only effect is
            // filling the caches.
            return null;
        }               
    } 
}
