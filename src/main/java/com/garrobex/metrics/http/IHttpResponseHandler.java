/*
 * Single callback that gets the finished response, status 0 failures included.
 */
package com.garrobex.metrics.http;

/**
 * Receives the response of an {@link AsyncHttpRequest} or {@link AsyncHttpCacheRequest} on the main thread.
 */
public interface IHttpResponseHandler {
	void onResponseCompleted(HttpResponse response);
}
