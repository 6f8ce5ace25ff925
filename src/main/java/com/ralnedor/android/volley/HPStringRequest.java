/*
 * Volley's StringRequest with its listeners; the override lets code in this package call
 * parseNetworkResponse directly, outside Volley's dispatch.
 */
package com.ralnedor.android.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * GET request for a text body (HTML), which HPVolley can also parse on the calling thread.
 */
public class HPStringRequest extends StringRequest {

    public HPStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }
}
