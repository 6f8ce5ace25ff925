/*
 * A GET request that decodes the whole response body, starting at offset zero, into an
 * android.graphics.Movie. The result is passed to the listener given at construction, along with
 * cache metadata taken from the response headers.
 */
package com.ralnedor.android.volley;

import android.graphics.Movie;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class MovieRequest extends Request<Movie> {

    private final Response.Listener<Movie> responseListener;

    public MovieRequest(String url, Response.Listener<Movie> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        responseListener = listener;
    }

    @Override
    protected Response<Movie> parseNetworkResponse(NetworkResponse resp) {
        return Response.success(Movie.decodeByteArray(resp.data, 0, resp.data.length), HttpHeaderParser.parseCacheHeaders(resp));
    }

    @Override
    protected void deliverResponse(Movie response) {
        responseListener.onResponse(response);
    }

}
