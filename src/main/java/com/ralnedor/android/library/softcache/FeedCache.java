/*
 * Keeps parsed feeds as ArticleList values keyed by Feed, both in memory and as JSON files under
 * the cache root. create picks, from the ForceStyle and the disk policy, whether to read the JSON
 * file or fetch over HTTP. fetchFeed downloads the feed and checks the Last-Modified or Date
 * header against the stored timestamp through hasUpdate. On a change it parses the body with
 * FeedParser and saves it as JSON; in both outcomes it stores the list in memory and, in async
 * mode, posts a bus message. autoGet maps a ForceStyle onto forceLoad and returns the cached
 * value, resetting isUpdated, which only fetchFeed sets.
 */
package com.ralnedor.android.library.softcache;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.commonsware.cwac.bus.SimpleBus;
import com.commonsware.cwac.cache.DiskCachePolicy;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.feedapp.Article;
import com.ralnedor.android.library.feedapp.ArticleList;
import com.ralnedor.android.library.feedapp.VerticalList;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.HttpResponse;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class FeedCache extends AsyncSoftCache<Feed, ArticleList, SimpleBus, Bundle> {
    private static HPLog hpLog = new HPLog(FeedCache.class);

    /**
     * Set to true only when fetchFeed parsed a new download; a "no update" response leaves it
     * false. It is a plain public field that the AsyncTask thread may write.
     */
    public boolean isUpdated = false;

    /**
     * Names whose text content FeedParser collects into its buffer once an entry is open; "link"
     * and "tag" are listed but are handled by earlier branches in startElement.
     */
    private static List<String> ELEMENT_NAMES = null;
    static {
        final String[] tempArray = new String[] {
                "verticalType", "title", "subtitle", "name", "updated", "content", "thumbnail", "entry_image", "splash_image", "splash_image_landscape", "author_image",
                "vertical", "entry_id", "summary", "tag", "link"
        };
        ELEMENT_NAMES = Arrays.asList(tempArray);
    }

    /**
     * placeHolder is what create returns whenever no real list is available yet, for example while
     * an async fetch is still running.
     */
    public FeedCache(boolean isAsyncFetch, File cacheRoot, SimpleBus bus, DiskCachePolicy policy, ArticleList placeHolder) {
        super(isAsyncFetch, cacheRoot, bus, policy, 17, placeHolder, false);
    }

    /**
     * Decision table, for example: FORCE_AUTO with an unexpired file loads it, and with an expired
     * file fetches; FORCE_DISK with a file loads it; any other style with a file, and every style
     * without a file, fetches.
     */
    @Override
    protected ArticleList create(Feed key, Bundle msg, ForceStyle forceStyle) {
        ArticleList val = placeholder;
        try {
            boolean fetchFeed = false;
            boolean loadCache = false;
            // The file name is key.toString() plus ".json", the same name that fetchFeed writes.
            File cacheFile = getCacheFile(key.toString());
            if (forceStyle == ForceStyle.FORCE_FETCH) {
                fetchFeed = true;
            } else if (cacheFile.exists()){
                if (forceStyle == ForceStyle.FORCE_DISK) {
                    loadCache = true;
                } else if (forceStyle == ForceStyle.FORCE_AUTO) {
                    if (policy.isExpired(cacheFile)) {
                        hpLog.d("Feed "+key.toString()+" expired. Fetch new.");
                        fetchFeed = true;
                    } else {
                        loadCache = true;
                    }
                } else {
                    fetchFeed = true;
                }
            } else {
                fetchFeed = true;
            }
            if (loadCache) {
                try {
                    hpLog.d("Feed "+key.toString()+" exists. Load from cache.");
                    // A fresh list is filled so that a failed load can be dropped whole; the bad
                    // file is deleted so that the next call does not fail on it again, and control
                    // falls through to a fetch.
                    val = new ArticleList();
                    val.loadFromJSON(cacheFile);
                } catch (Throwable t) {
                    hpLog.w("Feed "+key.toString()+" exists but failed loading. Fetch new.");
                    val = placeholder;
                    cacheFile.delete();
                    fetchFeed = true;
                }
            }
            if (fetchFeed) {
                // When offline, a needed fetch is skipped and the placeholder is returned.
                if (Common.Connectivity.isConnected()) {
                    if (!isAsyncFetch) {
                        val = fetchFeed(key, cacheFile, forceStyle);
                    } else {
                        // In async mode the result is not awaited: create returns the placeholder,
                        // and fetchFeed later puts the real list and sends the bus message. The
                        // message is passed to the task only as its first parameter, which is just
                        // logged.
                        if (msg == null) {
                            msg = bus.createMessage(key.toString());
                        }
                        FetchFeedTask task = new FetchFeedTask();
                        task.execute(msg, key, cacheFile, forceStyle);
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure is logged and whatever val holds at that point is returned.
            hpLog.e(t);
        }

        return val;
    }

    @Override
    public File getCacheFile(String keyStr) {
        return new File(cacheRoot,keyStr+".json");
    }
    
    /**
     * Deletes the cached file only when the server reports a change.
     */
    @Deprecated
    public void cleanExpiredCacheFile(Feed feed) {
        if (hasUpdate(feed)){
            deleteCacheFile(feed);
        }
    }

    /**
     * Sends a full GET only to read its headers, then compares them through the two-argument
     * overload. Offline it returns false; on a network error it returns true only if nothing is
     * cached.
     */
    public boolean hasUpdate(Feed feed) {
        boolean val = false;
        if (Common.Connectivity.isConnected()) {
            HttpUriRequest request = new HttpGet(feed.getUrl());
            request.addHeader("Accept-Encoding", "gzip");
            DefaultHttpClient client = new DefaultHttpClient();
            HttpResponse response;
            Header lastModified = null;
            String smd = null;
            try {
                response = client.execute(request);
                lastModified = response.getFirstHeader("Last-Modified");
                if (lastModified == null) {
                    lastModified = response.getFirstHeader("Date");
                }
                if (lastModified == null) {
                    // Fallback used when the response has neither Last-Modified nor Date, so it
                    // matches only a timestamp that was stored from the same fallback.
                    smd = "Thu, 01 Jan 1970 00:00:00 GMT";
                } else {
                    smd = lastModified.getValue();
                }
                return hasUpdate(feed, smd);
            } catch (ClientProtocolException e) {
                hpLog.e(e);
            } catch (IOException e) {
                hpLog.e(e);
            }
            CacheStatus cs = this.getStatus(feed);
            if (cs == CacheStatus.CACHE_NONE) {
                val = true;
            }
        }
        return val;
    }

    /**
     * Reads the stored timestamp from memory or from the JSON file, depending on the cache status,
     * and reports an update unless it equals the header text, ignoring case. With nothing cached,
     * or no stored timestamp, the result is true.
     */
    protected boolean hasUpdate(Feed feed, String lastModified) {
        boolean val = true;
        File cacheFile = getCacheFile(feed.toString());
        String dateCache = null;
        CacheStatus cs = this.getStatus(feed);
        if (cs == CacheStatus.CACHE_NONE) {
            // leave it
        } else if (cs == CacheStatus.CACHE_MEMORY) {
            ArticleList cfc= this.forceGet(feed);
            dateCache = cfc.timeStamp;
        } else if (cs == CacheStatus.CACHE_DISK || cs == CacheStatus.CACHE_DISK_EXPIRED) {
            dateCache = ArticleList.getTimeStamp(cacheFile);
        }
        if (dateCache != null) {
            val = !dateCache.equalsIgnoreCase(lastModified);
        }
        return val;
    }

    public ArticleList fetchFeed(Feed feed, File cacheFile, ForceStyle forceStyle) {
        ArticleList val = null;
        // Logs when called while offline; the request below is still attempted.
        hpLog.a(Common.Connectivity.isConnected(), "fetchfeed though not connected");
        try {
            hpLog.i("getting feed from: " + feed.getUrl());
            HttpUriRequest request = new HttpGet(feed.getUrl());
            request.addHeader("Accept-Encoding", "gzip");
            DefaultHttpClient client = new DefaultHttpClient();
            // In beta builds, credentials are supplied for any port on the configured testing
            // host.
            if (CommonMacros.isBetaTesting) {
                hpLog.i("setting testing auth");
                client.getCredentialsProvider().setCredentials(
                        new AuthScope("www.ralnedor.fr", AuthScope.ANY_PORT),
                        new UsernamePasswordCredentials(CommonMacros.betaUserName, CommonMacros.betaPassWord));
            }
            HttpResponse response;
            Header lastModified = null;
            String smd = null;
            response = client.execute(request);
            lastModified = response.getFirstHeader("Last-Modified");
            if (lastModified == null) {
                lastModified = response.getFirstHeader("Date");
            }
            if (lastModified == null) {
                smd = "Thu, 01 Jan 1970 00:00:00 GMT";
            } else {
                smd = lastModified.getValue();
            }
            // FORCE_FETCH downloads and parses even when the server timestamp matches the stored
            // one.
            if (hasUpdate(feed, smd) || forceStyle == ForceStyle.FORCE_FETCH) {
                hpLog.i("fetch feed: has update, to fetch");
                InputStream in = response.getEntity().getContent();
                Header contentEncoding = response.getFirstHeader("Content-Encoding");
                // The body is unzipped only when the server says so in Content-Encoding; the
                // Accept-Encoding header alone does not make it gzip.
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    in = new GZIPInputStream(in);
                }
                BufferedInputStream bstream = new BufferedInputStream(in);
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // the handler matches elements by local name, which only a namespace-aware parser fills in
                spf.setNamespaceAware(true);
                // the feed comes from the network, so external entities are not resolved
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                SAXParser sp = spf.newSAXParser();
    
                FeedParser feedHandler = new FeedParser();
                sp.parse(bstream, feedHandler);
                bstream.close();
                val = feedHandler.articles;
                // The header value becomes the list's timestamp, which later hasUpdate calls
                // compare against.
                val.timeStamp = smd;
                isUpdated = true;
                if (isCacheSystemValid()) {
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                    val.saveToJSON(cacheFile);
                }
            } else {
                // With no change, the list is reread from the file. If that throws, put is skipped
                // and the caller gets the empty or partly filled list.
                hpLog.i("fetch feed: no update, cancel fetch");
                val = new ArticleList();
                val.loadFromJSON(cacheFile);
            }
            // The memory cache is updated both for a fresh parse and for a reload from disk.
            this.put(feed, val);
        } catch (Throwable t) {
            hpLog.e(t);
        }
        // In async mode the message is sent even after a failure, so that listeners are notified
        // either way.
        if (isAsyncFetch) {
            Bundle msg = bus.createMessage(feed.toString());
            bus.send(msg);
        }
        return val;
    }

   
    /**
     * FORCE_CHECK_UPDATE refetches only when the server reports a change. FORCE_AUTO loads
     * nothing. FORCE_LOCAL loads from memory or disk according to the status and loads nothing
     * when the status is CACHE_NONE. Every other style is passed to forceLoad as it is. forceGet
     * then returns whatever is cached.
     */
    public ArticleList autoGet( ForceStyle forceStyle, Feed feed) {
        isUpdated = false;
        if (forceStyle == ForceStyle.FORCE_CHECK_UPDATE) {
            if (hasUpdate(feed)) {
                forceLoad(feed, ForceStyle.FORCE_FETCH);
            }
        } else if (forceStyle == ForceStyle.FORCE_AUTO) {
            // keep whatever is already cached
        } else if (forceStyle == ForceStyle.FORCE_LOCAL) {
            CacheStatus cs = this.getStatus(feed);
            if (cs == CacheStatus.CACHE_MEMORY) {
                forceLoad(feed, ForceStyle.FORCE_MEMORY);
            } else if (cs == CacheStatus.CACHE_DISK || cs == CacheStatus.CACHE_DISK_EXPIRED) {
                forceLoad(feed, ForceStyle.FORCE_DISK);
            }
        } else {
            forceLoad(feed, forceStyle);
        }
        return forceGet(feed);
    }

    /**
     * Builds one Article between each entry start and end. buf is non-null only while the text of
     * a wanted element inside an entry is being collected, so feed-level elements such as the
     * feed's own title are ignored.
     */
    class FeedParser extends DefaultHandler {
        private Article current = null;
        public ArticleList articles = new ArticleList();
        private StringBuilder buf = null;

        @Override
        public void startElement(String nsUri, String name, String qName, Attributes atts) {
            if ("entry".equals(name)) {
                current = new Article();
            } else if (current != null && "link".equals(name)) {
                String href = atts.getValue("href");
                if (href.contains("html")) {
                    Uri uri = Uri.parse(href);
                    current.relativeUrl = uri.getPath();
                    current.webUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
                } else {
                    current.smallImageUrl = href;
                    current.largeImageUrl = href;
                }
            } else if (current != null && "tag".equals(name)) {
                // The dir attribute is stored at the tag's start and its text at the tag's end, so
                // tagsDir and tagsName grow together, one item per tag.
                String dir = atts.getValue("dir");
                if (current.tagsDir == null) {
                    current.tagsDir = new ArrayList<String>();
                }
                current.tagsDir.add(dir.trim());
                buf = new StringBuilder();
            } else if (current != null && ELEMENT_NAMES.contains(name)) {
                buf = new StringBuilder();
            }
        }

        @Override
        public void endElement(String nsUri, String name, String qName) {
            // With no verticalType element, the vertical's string form is used, and the vertical
            // defaults to home when it is missing.
            if ("entry".equals(name)) {
                if (current.verticalTypeName == null) {
                    if (current.vertical == null) {
                        current.vertical = VerticalList.getHome();
                    }
                    current.verticalTypeName = current.vertical.toString();
                }
                articles.add(current);
                current = null;
            } else if ("verticalType".equals(name)) {
                if (current != null) {
                    // Separators are turned into dashes, so that "news/world,top" becomes
                    // "news-world-top".
                    current.verticalTypeName = buf.toString().replaceAll(":", "-").replaceAll("/", "-").replaceAll(",", "-");
                }
                buf = null;
            } else if ("title".equals(name)) {
                if (current != null) {
                    current.title = buf.toString();
                }
                buf = null;
            } else if ("subtitle".equals(name)) {
                if (current != null) {
                    current.subtitle = buf.toString();
                }
                buf = null;
            } else if ("name".equals(name)) {
                if (current != null) {
                    current.author = buf.toString();
                }
                buf = null;
            } else if ("updated".equals(name)) {
                if (current != null) {
                    // Every "T" becomes a space and every "Z" becomes " GMT", so a
                    // "yyyy-MM-ddTHH:mm:ssZ" stamp reads "yyyy-MM-dd HH:mm:ss GMT".
                    current.dateUpdated = buf.toString().replaceAll("T", " ").replaceAll("Z", " GMT");
                }
                buf = null;
            } else if ("content".equals(name)) {
                current.content = buf.toString();
                buf = null;
            } else if ("thumbnail".equals(name)) {
                current.smallImageUrl = buf.toString();
                buf = null;
            } else if ("entry_image".equals(name)) {
                current.largeImageUrl = buf.toString();
                // The literal text "null" counts as no image.
                if (current.largeImageUrl.equals("null")) {
                    current.largeImageUrl = null;
                }
                buf = null;
            } else if ("splash_image".equals(name)) {
                // buf is null here when no entry was open at the element's start; text shorter
                // than 5 characters, such as "" or "none", counts as no image.
                if (buf == null) {
                    current.splashImageUrl = null;
                } else {
                    current.splashImageUrl = buf.toString();
                    if (current.splashImageUrl.length() < 5) {
                        current.splashImageUrl = null;
                    }
                    buf = null;
                }
            } else if ("splash_image_landscape".equals(name)) {
                if (buf == null) {
                    current.splashImageLandUrl = null;
                } else {
                    current.splashImageLandUrl = buf.toString();
                    if (current.splashImageLandUrl.length() < 5) {
                        current.splashImageLandUrl = null;
                    }
                    buf = null;
                }
            } else if ("author_image".equals(name)) {
                if (buf == null) {
                    current.authorImageUrl = null;
                } else {
                    current.authorImageUrl = buf.toString();
                    if (current.authorImageUrl.length() < 5) {
                        current.authorImageUrl = null;
                    }
                    buf = null;
                }
            } else if ("vertical".equals(name)) {
                current.vertical = VerticalList.getWild(buf.toString());
                buf = null;
            } else if ("entry_id".equals(name)) {
                if (current != null) {
                    // Non-numeric text makes parseInt throw, which ends sp.parse and makes
                    // fetchFeed log the error and keep no new list.
                    current.entryId = Integer.parseInt(buf.toString());
                }
                buf = null;
            } else if ("summary".equals(name)) {
                if (current != null) {
                    current.summary = buf.toString();
                    current.summary = current.summary.trim();
                }
                buf = null;
            } else if ("tag".equals(name)) {
                if (current != null) {
                    if (current.tagsName == null) {
                        current.tagsName = new ArrayList<String>();
                    }
                    current.tagsName.add(buf.toString().trim());
                }
                buf = null;
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            if (buf != null) {
                for (int i = start; i < start + length; i++) {
                    buf.append(ch[i]);
                }
            } else {
                return;
            }
        }
    }

    /**
     * The parameters come in the order create passes them: message, feed, cache file, style.
     * fetchFeed runs on the background thread and sends the bus message itself.
     */
    @Deprecated
    class FetchFeedTask extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... params) {
            Feed feed = (Feed)params[1];
            File cacheFile = (File)params[2];
            ForceStyle forceStyle = (ForceStyle)params[3];
            fetchFeed(feed, cacheFile, forceStyle);
            hpLog.d("return bundle " + params[0]);
            return null;
        }
    }

}
