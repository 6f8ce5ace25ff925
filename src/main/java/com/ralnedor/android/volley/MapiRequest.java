/*
 * A Volley GET request that decodes the body using the charset from the response headers and
 * parses it with a shared Gson instance into the class given at construction. An unsupported
 * charset or malformed JSON becomes a ParseError response. A successful parse carries cache
 * metadata taken from the headers. Parsed results are passed to the stored listener, and the
 * two-argument constructor uses a shared no-op error listener instead.
 */
package com.ralnedor.android.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

public class MapiRequest<T> extends Request<T> {
    
    private static final Gson gson = new Gson();
    private final Class<T> cls;

    private Response.Listener<T> listener;
    
    /**
     * Error listener shared by every instance; it ignores each error.
     */
    private static final Response.ErrorListener NULL = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    public MapiRequest(String url, Class<T> cls, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        
        super(Method.GET, url, errorListener);
        
        this.cls = cls;
        this.listener = listener;
    }

    public MapiRequest(Object tag, String url, Class<T> cls, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        
        super(Method.GET, url, errorListener);

        // The tag lets callers cancel this request as part of a group through
        // RequestQueue.cancelAll.
        setTag(tag);
        this.cls = cls;
        this.listener = listener;
    }
    
    public MapiRequest(String url, Class<T> cls) {
        super(Method.GET, url, NULL);
        this.cls = cls;
    }
    
    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // Gson parses an empty body, such as zero bytes of data, to null, which is returned as
            // a success rather than an error.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            T data = gson.fromJson(json, cls);
            result = Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

}
