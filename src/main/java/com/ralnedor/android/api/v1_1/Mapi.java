/*
 * Fetches typed API models, HTML strings, animated movies and bitmaps over HTTP through one
 * HPVolley instance, and manages its response cache. Each model has two paths: a blocking call
 * that runs the request on the caller's thread and wraps any IOException in ApiException, and a
 * queued call that reports back through an OnDownloadListener. Responses arrive in an ApiResponse
 * envelope, and the shared generic request methods copy the envelope's modulous onto the results
 * before handing them over. Cache helpers expire, clear, probe, prefetch, copy and age out entries
 * in the same cache the requests use.
 */
package com.ralnedor.android.api.v1_1;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.ralnedor.android.api.rest.ApiException;
import com.ralnedor.android.api.rest.ApiResponse;
import com.ralnedor.android.api.rest.ResourceClient;
import com.ralnedor.android.api.softcache.BitmapLruCache;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.models.Author;
import com.ralnedor.android.api.v1_1.models.Editions;
import com.ralnedor.android.api.v1_1.models.Entrance;
import com.ralnedor.android.api.v1_1.models.Entries;
import com.ralnedor.android.api.v1_1.models.EntryModulous;
import com.ralnedor.android.api.v1_1.models.EntryV1;
import com.ralnedor.android.api.v1_1.models.HasModulous;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.Sections;
import com.ralnedor.android.api.v1_1.models.embeds.Slideshows;
import com.ralnedor.android.volley.HPImageRequest;
import com.ralnedor.android.volley.HPStringRequest;
import com.ralnedor.android.volley.HPVolley;
import com.ralnedor.android.volley.MapiRequest;
import com.ralnedor.android.volley.MovieRequest;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * With javax.inject the injector hands out one instance in its scope, so callers that get Mapi
 * injected share this one queue and cache.
 */
@Singleton
public class Mapi {

    private static final HPLog log = new HPLog(Mapi.class);

    private final Context context;
    private final ResourceClient client;
    private final URLs urls;

    private final HPVolley volley;

    @Inject
    public Mapi(Application context, ResourceClient client, URLs urls) {
        this.context = context;
        this.client = client;
        this.urls = urls;
        // The HPVolley is built from the Application passed in, not an Activity, so the queue and
        // cache do not hold a screen's context.
        volley = new HPVolley(context);
    }

    public RequestQueue getQueue() {
        return volley.getQueue();
    }

    public Author getAuthor(String url) throws ApiException {
        return request(url, Author.class, AuthorResponse.class);
    }

    @SuppressWarnings("unchecked")
    public void getAuthor(String url, final OnDownloadListener<Author> listener) {
        // Every queued request made by this class uses an empty string as the Volley tag.
        request("", url, Author.class, AuthorResponse.class, listener);
    }

    public Entries getCached(String url) throws IOException {
        // Cache-only read with null listeners; a miss gives null. Unlike request(), the modulous is
        // not copied onto the results here.
        MapiRequest<EntriesResponse> mapiRequest = new MapiRequest<EntriesResponse>("", url, EntriesResponse.class, null, null);
        EntriesResponse response = volley.cacheOnlyRequest(mapiRequest);
        return response == null ? null : response.getResults();
    }

    public Editions getEditions(String url) throws ApiException {
        return request(url, Editions.class, EditionsResponse.class);
    }

    public void getEditions(String url, final OnDownloadListener<Editions> listener) {
        request("", url, Editions.class, EditionsResponse.class, listener);
    }

    public Entrance getEntrance() throws ApiException {
        return request(urls.getEntranceUrl(), Entrance.class, EntranceResponse.class);
    }

    public void expire(String urlWithJson) {
        volley.getCache().invalidate(urlWithJson, false);
    }

    public void cache(String url) throws IOException {
        volley.cache(url);
    }

    public void getEntrance(final OnDownloadListener<Entrance> listener) {
        request("", urls.getEntranceUrl(), Entrance.class, EntranceResponse.class, listener);
    }

    @SuppressWarnings("unchecked")
    private <U extends HasModulous, T extends ApiResponse<U>> void request(Object tag, final String url, final Class<U> clazzU, Class<T> clazzT, final OnDownloadListener<U> listener) {
        // Only success goes through this wrapper; failures reach the same listener through the
        // error-listener slot of the request built below.
        Response.Listener<T> responseListener = new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                // A null parsed response is reported as a download error instead of being
                // dereferenced.
                if (response == null) {
                    listener.onDownloadError("", new Exception("response == null"));
                    return;
                }

                U results = response.getResults();

                // Copies the envelope's modulous onto the model so callers can read it from the
                // result alone; for Editions setModulous does nothing, so this has no effect
                // there.
                results.setModulous(response.getModulous());

                listener.onDownloadComplete("", results);

            }
        };

        // The OnDownloadListener doubles as the Volley error listener because it implements
        // Response.ErrorListener, so its onErrorResponse forwards failures to onDownloadError.
        MapiRequest<T> mapiRequest = new MapiRequest<T>(tag, url, clazzT, responseListener, listener);
        volley.addRequest(mapiRequest);
    }

    @SuppressWarnings("unchecked")
    private <U extends HasModulous, T extends ApiResponse<U>> U request(String url, Class<U> clazzU, Class<T> clazzT) throws ApiException {

        // The two-argument request has no listeners because the result is returned straight from
        // the blocking call.
        MapiRequest<T> mapiRequest = new MapiRequest<T>(url, clazzT);

        try {
            // Blocks the calling thread until the response is parsed; an IOException is turned
            // into ApiException for callers.
            T response = volley.immediateRequest(mapiRequest);
            response.getResults().setModulous(response.getModulous());
            return response.getResults();
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }

    private String request(String urlWithJson) throws ApiException {
        // Listeners are null because this request runs through immediateRequest, which returns the
        // body directly.
        HPStringRequest hpStringRequest = new HPStringRequest(urlWithJson, null, null);
        try {
			return volley.immediateRequest(hpStringRequest);
		} catch (IOException e) {
			throw new ApiException(e);
		}
    }

    private Movie requestMovie(String urlWithJson) throws ApiException {
    	MovieRequest hpMovieRequest = new MovieRequest(urlWithJson, null, null);

        try {
			return volley.immediateRequest(hpMovieRequest);
		} catch (IOException e) {
			throw new ApiException(e);
		}
    }

    private void request(final String tag, final String url, final OnDownloadListener<String> listener) {

    	// Failures reach the listener through the error-listener slot of the request, as in the
    	// generic queued request.
    	Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onDownloadComplete("", response);
            }
        };

        HPStringRequest hpStringRequest = new HPStringRequest(url, responseListener, listener);
        volley.addRequest(hpStringRequest);
    }

    public Entries getEntries(Section section) throws ApiException {
        // Resolves the section to its entries URL and runs the same blocking entries request as
        // getEntries(String).
        return getEntries(section.getEntriesUrl());
    }

    public void getEntries(final Section section, final OnDownloadListener<Entries> listener) {
        getEntries(section.getEntriesUrl(), listener);
    }

    public Entries getEntries(String url) throws ApiException {
        return request(url, Entries.class, EntriesResponse.class);
    }

    public void getEntries(final String url, final OnDownloadListener<Entries> listener) {
        request("", url, Entries.class, EntriesResponse.class, listener);
    }

    public EntryModulous getEntryModulous(String url) throws ApiException {
        return request(url, EntryModulous.class, EntryModulousResponse.class);
    }

    public void getEntryModulous(String url, OnDownloadListener<EntryModulous> listener) {
        request("", url, EntryModulous.class, EntryModulousResponse.class, listener);
    }

    public String getHtml(String url) throws ApiException {
        return request(url);
    }

    public void getHtml(String url, OnDownloadListener<String> listener) {
        request("", url, listener);
    }

    public Movie getMovie(String url) throws ApiException {
        return requestMovie(url);
    }

    public void getMovie(String url, OnDownloadListener<Movie> listener) {
        requestMovie(url, listener);
    }


    private void requestMovie(final String urlWithJson,final OnDownloadListener<Movie> listener) {

    	Response.Listener<Movie> responseListener = new Response.Listener<Movie>() {
            @Override
            public void onResponse(Movie response) {
                listener.onDownloadComplete("", response);
            }
        };

        // The listener is passed as both success and error callback target, the same pattern as
        // the other queued requests.
        MovieRequest hpMovieRequest = new MovieRequest(urlWithJson, responseListener, listener);
        volley.addRequest(hpMovieRequest);
    }

    public Sections getSections(String url) throws ApiException {
        return request(url, Sections.class, SectionsResponse.class);
    }

    public void getSections(final String url, final OnDownloadListener<Sections> listener) {
        request("", url, Sections.class, SectionsResponse.class, listener);
    }

    public Slideshows getSlideshows(String url) throws ApiException {
        return request(url, Slideshows.class, SlideshowsResponse.class);
    }

    public void getSlideshows(String url, final OnDownloadListener<Slideshows> listener) {
        request("", url, Slideshows.class, SlideshowsResponse.class, listener);
    }

    public void deleteAll() {
        volley.getCache().clear();
    }

    public ImageLoader newImageLoader(Context context) {
        // The bitmap cache is built from the ActivityManager, so its size can follow the device's
        // memory class.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        BitmapLruCache imageCache = new BitmapLruCache(am);
        ImageLoader loader = new ImageLoader(getQueue(),imageCache);
        // With a delay of zero Volley's ImageLoader delivers each decoded image at once rather
        // than waiting to batch responses.
        loader.setBatchedResponseDelay(0);
        return loader;
    }

    public Bitmap getBitmap(String url) throws IOException {
        HPImageRequest request = new HPImageRequest(url);
        return volley.immediateRequest(request);
    }

    public boolean isCached(String url){
        // Only checks that the cache file for this key exists on disk; an expired entry still
        // counts as cached.
        return volley.getCache().getFileForKey(url).exists();
    }

    public void copyToTempFile(String urlWithJson, File file) throws IOException {
        volley.copyToTempFile(urlWithJson, file);
    }

    /**
     * Each empty subclass fixes the type argument of ApiResponse, so the class token handed to
     * MapiRequest keeps the concrete model type, which a bare ApiResponse.class would erase.
     */
    public static class AuthorResponse extends ApiResponse<Author> { }
    public static class EditionsResponse extends ApiResponse<Editions> { }
    public static class EntranceResponse extends ApiResponse<Entrance> { }
    public static class EntryModulousResponse extends ApiResponse<EntryModulous> { }
    public static class EntriesResponse extends ApiResponse<Entries> { }
    public static class SectionsResponse extends ApiResponse<Sections> { }
    public static class SlideshowsResponse extends ApiResponse<Slideshows> { }

    public static class EntryV1Response extends ApiResponse<EntryV1> { }

    public EntryV1 getEntryV1(String url) throws ApiException {
        return request(url, EntryV1.class, EntryV1Response.class);
    }

    public void deleteOldCache() {
        // The cutoff is now minus 432,000,000 ms (five days); a cache file last modified six days
        // ago is deleted and one from four days ago is kept.
        long oldest = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5);
        // Works on the files in the cache directory directly rather than through getCache(), so it
        // goes by file modification time alone.
        for(File f : volley.getCacheDir().listFiles()) {
            if(f.lastModified() < oldest) {
                f.delete();
            }
        }
    }
}
