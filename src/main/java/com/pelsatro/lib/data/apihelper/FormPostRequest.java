/*
 * Base for form-encoded POSTs on Volley. Subclasses supply onSuccess and onError and may override
 * captureHeaders. Volley encodes the params map as the form body, parses the reply through
 * parseNetworkResponse and delivers the result through deliverResponse or deliverError.
 */
package com.pelsatro.lib.data.apihelper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Form-encoded POST that queues itself on construction. The body of the answer goes to onSuccess,
 * any failure to onError; captureHeaders sees the answer's headers first.
 */
public abstract class FormPostRequest extends Request<String> {
    private final Map<String, String> params;

    public FormPostRequest(RequestQueue requestQueue, String url, Map<String, String> params) {
        // No error listener is passed because deliverError is overridden to call onError instead.
        super(Method.POST, url, null);
        this.params = params;
        // Queues itself in the constructor, so the request is in flight as soon as it is created
        // and callers never add it to a queue.
        requestQueue.add(this);
    }

    protected void captureHeaders(NetworkResponse response) {
    }

    public abstract void onSuccess(String body);

    public abstract void onError();

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        captureHeaders(response);
        // The charset comes from the Content-Type header; Volley's parser falls back to ISO-8859-1
        // when none is given.
        String body = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers)));
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String body) {
        onSuccess(body);
    }

    @Override
    public void deliverError(VolleyError error) {
        onError();
    }
}
