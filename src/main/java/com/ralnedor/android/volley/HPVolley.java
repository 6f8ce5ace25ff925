package com.ralnedor.android.volley;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.net.http.AndroidHttpClient;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Contains the Volley {@link Network}, {@link Cache}, and
 * {@link RequestQueue} and also supports some instantaneous (on-thread)
 * requests that use these items, for example to fetch remote data in an
 * {@link android.content.AsyncTaskLoader}.
 *
 */
public class HPVolley {

    /**
     * Default on-disk cache directory.
     */
    private static final String DEFAULT_CACHE_DIR = "volley";

    private HPBasicNetwork network;

    private HPDiskBasedCache cache;

    private RequestQueue queue;

    private final File cacheDir;

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     */
    public HPVolley(Context context) {

        // The cache files live in the "volley" directory under the app cache directory.
        cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

        // This value is used when the package lookup fails; otherwise the agent is package name
        // and version code, for example "com.example/42".
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        HttpClientStack stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));

        network = new HPBasicNetwork(stack);

        // The disk cache is capped at 1024 * 1024 * 100 = 104,857,600 bytes.
        cache = new HPDiskBasedCache(cacheDir, 1024 * 1024 * 100);

        queue = new RequestQueue(cache, network);
        // The dispatcher threads start here, so requests added through addRequest run from
        // construction on.
        queue.start();
    }

    public Network getNetwork() {
        return network;
    }

    public HPDiskBasedCache getCache() {
        return cache;
    }

    public RequestQueue getQueue() {
        return queue;
    }

    /**
     * Add a Request to the queue.
     * @see {@link RequestQueue#add(Request)}
     */
    public <T> void addRequest(Request<T> request) {
        queue.add(request);
    }

    /**
     * Executes a request using the network, passing along any cached entry for it,
     * stores the new cache entry and returns the raw network response.
     */
    private <T> NetworkResponse doRequest(Request<T> request) throws VolleyError {
        Cache.Entry entry;

        // first the cache is needed to see if there is a previous response
        entry = cache.get(request.getUrl());
        // The stored entry (or null) is attached to the request before the network call so the
        // network can read it.
        request.setCacheEntry(entry);

        // call the network method
        NetworkResponse networkResponse = network.performRequest(request);
        // Volley returns null when the response forbids caching (no-cache or no-store), and then
        // nothing is stored.
        entry = HttpHeaderParser.parseCacheHeaders(networkResponse);
        if (entry != null) {
            cache.put(request.getUrl(), entry);
        }
        return networkResponse;
    }

    /**
     * Executes a request, but only against the cache. Returns null if there is no hit in the cache.
     */
    public <T> T cacheOnlyRequest(MapiRequest<T> req) throws IOException {
        try {
            NetworkResponse response = doCacheOnlyRequest(req);
            Response<T> parsedResponse = req.parseNetworkResponse(response);
            return parsedResponse.result;
        } catch (VolleyError e) {
            throw new IOException(e);
        }
    }

    private <T> NetworkResponse doCacheOnlyRequest(MapiRequest<T> request) throws VolleyError {
        NetworkResponse networkResponse;

        // first the cache is needed to see if there is a previous response
        Cache.Entry entry = cache.get(request.getUrl());
        if (entry == null) {
            networkResponse = new NetworkResponse(new byte[0]);
        } else {
            request.setCacheEntry(entry);
            networkResponse = new NetworkResponse(entry.data);
        }
        return networkResponse;
    }

    /**
     * Executes a request, caches the response, and returns the parsed result.
     */
    public <T> T immediateRequest(MapiRequest<T> req) throws IOException {
        try {
            NetworkResponse response = doRequest(req);
            // A parse failure comes back as Response.error, whose result is null, so these methods
            // return null instead of throwing.
            Response<T> parsedResponse = req.parseNetworkResponse(response);
            return parsedResponse.result;
        } catch (VolleyError e) {
            throw new IOException(e);
        }
    }

    /**
     * Returns a string from any url and caches the response for it.
     */
    public String immediateRequest(HPStringRequest req) throws IOException {
        try {
            NetworkResponse response = doRequest(req);
            Response<String> parsedResponse = req.parseNetworkResponse(response);
            return parsedResponse.result;
        } catch (VolleyError e) {
            throw new IOException(e);
        }
    }

    /**
     * Returns a Movie from any url and caches the response for it.
     */
    public Movie immediateRequest(MovieRequest req) throws IOException {
        try {
            NetworkResponse response = doRequest(req);
            Response<Movie> parsedResponse = req.parseNetworkResponse(response);
            return parsedResponse.result;
        } catch (VolleyError e) {
            throw new IOException(e);
        }
    }

    /**
     * Returns a Bitmap from any url and caches the response for it.
     */
    public Bitmap immediateRequest(HPImageRequest req) throws IOException {
        try {
            NetworkResponse response = doRequest(req);
            Response<Bitmap> parsedResponse = req.parseNetworkResponse(response);
            return parsedResponse.result;
        } catch (VolleyError e) {
            throw new IOException(e);
        }
    }

    /**
     * Fetches the url into the cache unless it is already cached.
     */
    public void cache(String url) throws IOException {
        if (url != null) {
            File fileForKey = cache.getFileForKey(url);
            // Any existing file counts as a hit, whatever its expiry, so a cached url is never
            // fetched again here.
            if (!fileForKey.exists()) {
                retrieveToFile(url);
            }
        }
    }
    
    /**
     * Fetches the url from the network and stores the response in the cache.
     */
    public void retrieveToFile(String url) throws IOException {
        try {
            VoidRequest req = new VoidRequest(url);
            NetworkResponse response = network.performRequest(req);
            Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            cache.put(url, entry);                
        } catch (VolleyError e) {
            throw new IOException(e);
        }
    }

    /**
     * Copies the cache file corresponding to the given key to an independent temporary file.
     * This file should be deleted when you are done!
     */
    public void copyToTempFile(String key, File tmpFile) throws IOException {
        File cacheFile = cache.getFileForKey(key);
        
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        
        // copy whole thing in one go since we don't know what it is
        try {
            FileInputStream fis = new FileInputStream(cacheFile);
            // readHeader moves the stream past the header. The channel from this stream shares its
            // position, so the transfer starts at the content.
            HPDiskBasedCache.CacheHeader.readHeader(fis); // advance to content
            inChannel = fis.getChannel();
            outChannel = new FileOutputStream(tmpFile).getChannel();
            // size() is the whole file including the header, but transferFrom reads from the
            // current position and stops at end of file. For a 1,000-byte file with a 200-byte
            // header, 800 bytes are copied.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    public File getCacheDir() {
        return cacheDir;
    }

}
