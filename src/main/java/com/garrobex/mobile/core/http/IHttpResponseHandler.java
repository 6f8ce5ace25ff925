package com.garrobex.mobile.core.http;

/**
 * Gets the response of an AsyncHttpRequest, on the main thread.
 */
public interface IHttpResponseHandler {
	void onResponseCompleted(HttpResponse response);
}
