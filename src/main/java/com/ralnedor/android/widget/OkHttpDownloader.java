/*
 * Picasso's Downloader over an OkHttpClient that owns its own 50 MiB disk cache. load turns
 * Picasso's network policy into OkHttp cache control, runs the request on the calling thread and
 * wraps the body stream in Picasso's Response. shutdown closes the cache.
 */
package com.ralnedor.android.widget;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Picasso's downloader over OkHttp 3, with its own disk cache of 50 MiB in the app cache directory
 * ("picasso-cache"). Picasso's network policy picks the cache control of each load.
 */
public class OkHttpDownloader implements Downloader {
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private static final long DISK_CACHE_SIZE = 50 * 1024 * 1024;

    private final OkHttpClient client;

    public OkHttpDownloader(Context context) {
        // Uses the application context, so the client never holds on to the caller's context.
        client = new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getApplicationContext().getCacheDir(), "picasso-cache"), DISK_CACHE_SIZE))
                .build();
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        Request.Builder request = new Request.Builder().url(uri.toString());
        if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
            // Offline-only reads the cache alone; when nothing is cached, OkHttp answers 504,
            // which ends in the exception below.
            request.cacheControl(CacheControl.FORCE_CACHE);
        } else {
            CacheControl.Builder cacheControl = new CacheControl.Builder();
            if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                // noCache makes OkHttp check with the server instead of serving a stored copy
                // without asking.
                cacheControl.noCache();
            }
            if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                // noStore keeps this response out of the disk cache.
                cacheControl.noStore();
            }
            request.cacheControl(cacheControl.build());
        }
        // execute blocks until the response headers arrive.
        okhttp3.Response response = client.newCall(request.build()).execute();
        if (!response.isSuccessful()) {
            // Closed before throwing so the connection is freed, since no one will read the body.
            response.close();
            throw new ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
        }
        ResponseBody body = response.body();
        // The open body stream passes to Picasso's Response and must be closed by its reader; a
        // non-null cacheResponse marks it as loaded from the cache, and contentLength is -1 when
        // unknown.
        return new Response(body.byteStream(), response.cacheResponse() != null, body.contentLength());
    }

    @Override
    public void shutdown() {
        try {
            // Never null, since the constructor sets a cache; errors while closing are dropped.
            client.cache().close();
        } catch (IOException ignored) {
        }
    }
}
