package com.ralnedor.android.api.v1_1;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Serves as both Volley listeners. Success and error are routed to the two abstract methods,
 * always with an empty message.
 */
public abstract class OnDownloadListener<TResult> implements Response.Listener<TResult>, Response.ErrorListener {

    /**
     * @return true if any request (or its created task) associated with this listener should be cancelled; otherwise false.
     */
    public boolean isCancelled() {
        return false;
    }

    /** 
     * Invoked when an update request returns without a new result. Subclasses that handle update requests must override this.
     */
    public void onNoUpdate(String strMsg) {
        // Fails loudly so a plain listener is not silently used for update requests.
        throw new UnsupportedOperationException("Subclass OnDownloadUpdateListener instead of using OnDownloadListener directly for update requests");
    }


    @Override
    public void onResponse(TResult response) {
        onDownloadComplete("", response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onDownloadError("", error);
    }

    public abstract void onDownloadComplete(String strMsg, TResult results);
    public abstract void onDownloadError(String strMsg, Throwable throwable);
}
