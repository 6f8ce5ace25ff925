/*
 * Answers each Picasso image request with one blocking OkHttp call and maps Picasso's
 * network-policy flags onto Cache-Control. Offline-only requests use FORCE_CACHE. Otherwise
 * noCache skips any cached copy and noStore keeps the answer out of the cache. A status of 300 or
 * more becomes a ResponseException, and on success the caller receives the body stream and must
 * close it.
 */
package com.ralnedor.android.api;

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

/**
 * Picasso's image downloader over OkHttp 3, with its own 50 MiB disk cache in the app's cache
 * folder. Picasso's network policy decides whether the disk cache is read or written, or is the
 * only source.
 */
public final class OkHttpDownloader implements Downloader {
    private final OkHttpClient client;

    public OkHttpDownloader(Context context) {
        // 50L * 1024 * 1024 is 52,428,800 bytes; the long literal keeps the multiplication in long
        // arithmetic.
        client = new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "picasso-cache"), 50L * 1024 * 1024))
                .build();
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        Request.Builder request = new Request.Builder().url(uri.toString());
        if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
            // When nothing is cached, OkHttp answers a FORCE_CACHE request itself with status 504,
            // which the status check below turns into a ResponseException.
            request.cacheControl(CacheControl.FORCE_CACHE);
        } else {
            CacheControl.Builder cacheControl = new CacheControl.Builder();
            if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                cacheControl.noCache();
            }
            if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                cacheControl.noStore();
            }
            request.cacheControl(cacheControl.build());
        }
        okhttp3.Response response = client.newCall(request.build()).execute();
        if (response.code() >= 300) {
            // The body is closed before the exception is thrown so the connection is released;
            // only the status code and message reach the caller.
            response.body().close();
            throw new ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
        }
        // cached is true whenever OkHttp used a stored response, including one it revalidated with
        // the server; contentLength is -1 when the length is unknown.
        return new Response(response.body().byteStream(), response.cacheResponse() != null, response.body().contentLength());
    }

    @Override
    public void shutdown() {
        try {
            // client.cache() is the cache set in the constructor; if closing it fails, the failure
            // is ignored.
            client.cache().close();
        } catch (IOException ignored) {
        }
    }
}
