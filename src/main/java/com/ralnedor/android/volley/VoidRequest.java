/*
 * A GET request whose parse step ignores the body and returns only a cache entry built from the
 * response, so Volley stores the response in its cache. Nothing is delivered to anyone.
 */
package com.ralnedor.android.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * GET request whose body only goes into the cache (HPVolley.retrieveToFile).
 */
public class VoidRequest extends Request<Void> {

    public VoidRequest(String url) {
        // A null error listener, so failures go nowhere.
        super(Method.GET, url, null);
    }

    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {
        // The cache entry comes from the response's headers and data; the parsed result itself is
        // null.
        return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Void response) {
    }
}
