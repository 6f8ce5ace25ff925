package com.garrobex.metrics.http;

import android.os.AsyncTask;

/**
 * @see HttpRequest
 */
public final class AsyncHttpRequest {

	/**
	 * Asynchronously initiates the {@link HttpRequest} logic.
	 */
	private class HttpRequestTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... o) {
			// Runs off the main thread; the response is handed to onPostExecute through this
			// field.
			mHttpResponse = HttpRequest.execute(
					AsyncHttpRequest.this.mMethod,
					AsyncHttpRequest.this.mUrl,
					AsyncHttpRequest.this.mHeaders,
					AsyncHttpRequest.this.mBody);
			return (null);

		}

		@Override
		protected void onPostExecute(Void v) {
			// Skipped after cancel, since AsyncTask then calls onCancelled instead.
			if (null != AsyncHttpRequest.this.mResponseHandler) {
				AsyncHttpRequest.this.mResponseHandler
						.onResponseCompleted(AsyncHttpRequest.this.mHttpResponse);
			}

		}

	}

	/**
	 * The global (consistent) HTTP user agent value.
	 */
	private static String sUserAgent;

	/**
	 * The {@link HttpResponse} provided by {@link HttpRequest}.
	 */
	private HttpResponse mHttpResponse;

	/**
	 * Asynchronously executes the {@link HttpRequest}.
	 */
	private HttpRequestTask mHttpRequestTask;

	/**
	 * See {@link HttpRequest}.
	 */
	private String mMethod;
	private String mUrl;
	private HttpHeaders mHeaders;
	private byte[] mBody;

	/**
	 * Returned to the object creator with the response or failure state.
	 */
	private IHttpResponseHandler mResponseHandler;

	/**
	 * Initializes {@link AsyncHttpRequest}.
	 * 
	 * @param method
	 * @param url
	 * @param headers
	 * @param body
	 * @param responseHandler
	 */
	public AsyncHttpRequest(final String method, final String url, final HttpHeaders headers, final byte[] body, final IHttpResponseHandler responseHandler) {
		this.mMethod = method;
		this.mUrl = url;
		// Headers stay null only when none were given and no user agent is set; otherwise the
		// User-Agent is set on the caller's object.
		this.mHeaders = (headers == null && AsyncHttpRequest.sUserAgent != null) ? new HttpHeaders() : headers;
		if (null != AsyncHttpRequest.sUserAgent) {
			this.mHeaders.setHeader("User-Agent", AsyncHttpRequest.sUserAgent);
		}
		this.mBody = body;
		this.mResponseHandler = responseHandler;
		// One task per instance, because an AsyncTask can execute only once.
		this.mHttpRequestTask = new HttpRequestTask();

	}

	/**
	 * Cancels {@link HttpRequestTask}.
	 */
	public final void cancel() {
		// Passing false lets a request already in progress finish; only the callback is
		// suppressed.
		this.mHttpRequestTask.cancel(false);
		
	}

	/**
	 * Executes {@link HttpRequestTask}.
	 */
	public final void execute() {
		this.mHttpRequestTask.execute();
		
	}

	/**
	 * Issues a GET asynchronously with {@link AsyncHttpRequest} and
	 * {@link #execute(String,String,HttpHeaders,byte[],IHttpResponseHandler)}
	 * .
	 * 
	 * @param url
	 * @param responseHandler
	 * @return the request task
	 */
	public static AsyncHttpRequest get(final String url, final IHttpResponseHandler responseHandler) {
		return AsyncHttpRequest.execute("GET", url, null, null, responseHandler);
		
	}

	/**
	 * Issues a GET asynchronously with {@link AsyncHttpRequest} and
	 * {@link #execute(String,String,HttpHeaders,byte[],IHttpResponseHandler)}
	 * .
	 * 
	 * @param url
	 * @param headers
	 * @param responseHandler
	 * @return the request task
	 */
	public static AsyncHttpRequest get(final String url, final HttpHeaders headers, final IHttpResponseHandler responseHandler) {
		return AsyncHttpRequest.execute("GET", url, headers, null, responseHandler);
		
	}

	/**
	 * Issues a POST asynchronously with {@link AsyncHttpRequest} and
	 * {@link #execute(String,String,HttpHeaders,byte[],IHttpResponseHandler)}
	 * .
	 * 
	 * @param url
	 * @param body
	 * @param responseHandler
	 * @return the request task
	 */
	public static AsyncHttpRequest post(final String url, final byte[] body, final IHttpResponseHandler responseHandler) {
		return AsyncHttpRequest.execute("POST", url, null, body, responseHandler);
		
	}

	/**
	 * Issues a POST asynchronously with {@link AsyncHttpRequest} and
	 * {@link #execute(String,String,HttpHeaders,byte[],IHttpResponseHandler)}
	 * .
	 * 
	 * @param url
	 * @param headers
	 * @param body
	 * @param responseHandler
	 * @return the request task
	 */
	public static AsyncHttpRequest post(final String url, final HttpHeaders headers, final byte[] body, final IHttpResponseHandler responseHandler) {
		return AsyncHttpRequest.execute("POST", url, headers, body, responseHandler);

	}

	/**
	 * Initializes an {@link AsyncHttpRequest} object, executes the request,
	 * then returns the object.
	 * 
	 * @param method
	 * @param url
	 * @param headers
	 * @param body
	 * @param responseHandler
	 * @return the request task
	 */
	public static AsyncHttpRequest execute(
			final String method, 
			final String url,
			final HttpHeaders headers, 
			final byte[] body, 
			final IHttpResponseHandler responseHandler) {
		final AsyncHttpRequest asyncRequest = new AsyncHttpRequest(method, url, headers, body, responseHandler);
		// Started before returning, so the returned object serves only for cancel.
		asyncRequest.execute();
		return asyncRequest;
		
	}
	
	/**
	 * @return the global (consistent) HTTP user agent value
	 */
	public static String getUserAgent() {
		return sUserAgent;
	}

	/**
	 * @param sUserAgent sets the global (consistent) HTTP user agent
	 * value
	 */
	public static void setUserAgent(String sUserAgent) {
		// Affects only requests constructed after this call. It is independent of
		// AsyncHttpCacheRequest's user agent.
		AsyncHttpRequest.sUserAgent = sUserAgent;
	}

}
