package com.garrobex.metrics.http;

import android.content.Context;
import android.os.AsyncTask;

/**
 * @see HttpCacheRequest
 */
public final class AsyncHttpCacheRequest {

	/**
	 * Asynchronously initiates the {@link HttpCacheRequest} logic.
	 */
	private class HttpRequestTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... o) {
			// Runs off the main thread. The result is kept in a field and read in onPostExecute,
			// which runs on the main thread.
			mHttpResponse = HttpCacheRequest.execute(
					mContext,
					AsyncHttpCacheRequest.this.mMethod,
					AsyncHttpCacheRequest.this.mUrl,
					AsyncHttpCacheRequest.this.mHeaders,
					AsyncHttpCacheRequest.this.mBody, 
					AsyncHttpCacheRequest.this.mExpirationMS,
					AsyncHttpCacheRequest.this.mCacheFormatter);
			return (null);

		}

		@Override
		protected void onPostExecute(Void v) {
			// After cancel, AsyncTask calls onCancelled instead of this method, so the handler is
			// not notified. A null handler means the request runs without any callback.
			if (null != AsyncHttpCacheRequest.this.mResponseHandler) {
				AsyncHttpCacheRequest.this.mResponseHandler
						.onResponseCompleted(AsyncHttpCacheRequest.this.mHttpResponse);
			}

		}

	}

	/**
	 * The global (consistent) HTTP user agent value.
	 */
	private static String sUserAgent;

	/**
	 * The {@link HttpResponse} provided by {@link HttpCacheRequest}.
	 */
	private HttpResponse mHttpResponse;

	/**
	 * Asynchronously executes the {@link HttpCacheRequest}.
	 */
	private HttpRequestTask mHttpRequestTask;

	/**
	 * See {@link HttpCacheRequest}.
	 */
	private String mMethod;
	/**
	 * Set once in the constructor and read by the background task.
	 */
	private Context mContext;
	private String mUrl;
	private HttpHeaders mHeaders;
	private byte[] mBody;
	private long mExpirationMS;
	
	/**
	 * Returned to the object creator with the response or failure state.
	 */
	private IHttpResponseHandler mResponseHandler;
	
	/**
	 * The formatter passed to {@link HttpCacheRequest}.
	 */
	private HttpCacheFormatter mCacheFormatter;

	/**
	 * Initializes {@link AsyncHttpCacheRequest}.
	 * 
	 * @param method
	 * @param url
	 * @param headers
	 * @param body
	 * @param responseHandler
	 * @param cacheFormatter
	 */
	public AsyncHttpCacheRequest(
			final Context context,
			final String method, 
			final String url, 
			final HttpHeaders headers, 
			final byte[] body,
			final long expirationMS,
			final HttpCacheFormatter cacheFormatter,
			final IHttpResponseHandler responseHandler) {
		this.mContext = context;
		this.mMethod = method;
		this.mUrl = url;
		// Headers stay null only when none were given and no user agent is set. A caller's
		// HttpHeaders object is itself given the User-Agent.
		this.mHeaders = (headers == null && AsyncHttpCacheRequest.sUserAgent != null) ? new HttpHeaders() : headers;
		if (null != AsyncHttpCacheRequest.sUserAgent) {
			this.mHeaders.setHeader("User-Agent", AsyncHttpCacheRequest.sUserAgent);
		}
		this.mBody = body;
		this.mResponseHandler = responseHandler;
		this.mExpirationMS = expirationMS;
		this.mCacheFormatter = cacheFormatter;
		// An AsyncTask can execute only once, so each instance sends its request a single time; a
		// second execute() throws IllegalStateException.
		this.mHttpRequestTask = new HttpRequestTask();

	}

	/**
	 * Cancels {@link HttpRequestTask}.
	 */
	public final void cancel() {
		// Passing false lets a request already in progress run to completion; cancelling only
		// suppresses onPostExecute.
		this.mHttpRequestTask.cancel(false);
		
	}

	/**
	 * Executes {@link HttpRequestTask}.
	 */
	public final void execute() {
		// AsyncTask.execute is meant to be called from the main thread.
		this.mHttpRequestTask.execute();
		
	}

	/**
	 * Issues a GET asynchronously with {@link AsyncHttpCacheRequest} and
	 * {@link AsyncHttpCacheRequest#execute(Context,String,String,HttpHeaders,byte[],IHttpResponseHandler)}
	 * .
	 * 
	 * @param url
	 * @param responseHandler
	 * @return the request task
	 */
	public static AsyncHttpCacheRequest get(
			final Context context,
			final String url,
			final IHttpResponseHandler responseHandler) {
		// The overloads without expiration end up passing an expiration of 0 and a null formatter
		// to HttpCacheRequest.
		return AsyncHttpCacheRequest.execute(context, "GET", url, null, null, responseHandler);
		
	}

	/**
	 * Issues a GET asynchronously with {@link AsyncHttpCacheRequest} and
	 * {@link AsyncHttpCacheRequest#execute(Context,String,String,HttpHeaders,byte[],IHttpResponseHandler)}
	 * .
	 * 
	 * @param url
	 * @param headers
	 * @param responseHandler
	 *            the response handler
	 * @return the request task
	 */
	public static AsyncHttpCacheRequest get(
			final Context context,
			final String url, 
			final HttpHeaders headers,
			final IHttpResponseHandler responseHandler) {
		return AsyncHttpCacheRequest.execute(context, "GET", url, headers, null, responseHandler);
		
	}
	
	/**
	 * Issues a GET asynchronously with {@link AsyncHttpCacheRequest} and
	 * {@link AsyncHttpCacheRequest#execute(Context,String,String,HttpHeaders,byte[],long,HttpCacheFormatter,IHttpResponseHandler)}
	 * .
	 * 
	 * @param url
	 * @param headers
	 * @param expirationMS
	 * @param responseHandler
	 *            the response handler
	 * @return the request task
	 */
	public static AsyncHttpCacheRequest get(
			final Context context,
			final String url, 
			final HttpHeaders headers,
			final long expirationMS,
			final IHttpResponseHandler responseHandler) {
		return AsyncHttpCacheRequest.execute(context, "GET", url, headers, null, expirationMS, null, responseHandler);
		
	}

	/**
	 * Issues a GET asynchronously with {@link AsyncHttpCacheRequest} and
	 * {@link AsyncHttpCacheRequest#execute(Context,String,String,HttpHeaders,byte[],long,HttpCacheFormatter,IHttpResponseHandler)}
	 * .
	 * 
	 * @param url
	 * @param headers
	 * @param expirationMS
	 * @param cacheFormatter
	 * @param responseHandler
	 *            the response handler
	 * @return the request task
	 */
	public static AsyncHttpCacheRequest get(
			final Context context,
			final String url, 
			final HttpHeaders headers, 
			final long expirationMS,
			final HttpCacheFormatter cacheFormatter, 
			final IHttpResponseHandler responseHandler) {
		return AsyncHttpCacheRequest.execute(
				context, "GET", 
				url, headers,
				null, expirationMS, 
				cacheFormatter, responseHandler);
		
	}

	/**
	 * Issues a POST asynchronously with {@link AsyncHttpCacheRequest} and
	 * {@link AsyncHttpCacheRequest#execute(Context,String,String,HttpHeaders,byte[],IHttpResponseHandler)}
	 * .
	 * 
	 * @param url
	 * @param body
	 * @param responseHandler
	 *            the response handler
	 * @return the request task
	 */
	public static AsyncHttpCacheRequest post(
			final Context context,
			final String url,
			final byte[] body,
			final IHttpResponseHandler responseHandler) {
		return AsyncHttpCacheRequest.execute(context, "POST", url, null, body, responseHandler);
		
	}

	/**
	 * Issues a POST asynchronously with {@link AsyncHttpCacheRequest} and
	 * {@link AsyncHttpCacheRequest#execute(Context,String,String,HttpHeaders,byte[],IHttpResponseHandler)}
	 * .
	 * 
	 * @param url
	 * @param headers
	 * @param body
	 * @param responseHandler
	 *            the response handler
	 * @return the request task
	 */
	public static AsyncHttpCacheRequest post(
			final Context context,
			final String url, 
			final HttpHeaders headers,
			final byte[] body,
			final IHttpResponseHandler responseHandler) {
		return AsyncHttpCacheRequest.execute(context, "POST", url, headers, body, responseHandler);

	}

	/**
	 * Issues a POST asynchronously with {@link AsyncHttpCacheRequest} and
	 * {@link AsyncHttpCacheRequest#execute(Context,String,String,HttpHeaders,byte[],long,HttpCacheFormatter,IHttpResponseHandler)}
	 * .
	 * 
	 * @param url
	 * @param headers
	 * @param body
	 * @param expirationMS 
	 * @param cacheFormatter
	 * @param responseHandler
	 *            the response handler
	 * @return the request task
	 */
	public static AsyncHttpCacheRequest post(
			final Context context,
			final String url, 
			final HttpHeaders headers, 
			final byte[] body,
			final long expirationMS,
			final HttpCacheFormatter cacheFormatter, 
			final IHttpResponseHandler responseHandler) {
		return AsyncHttpCacheRequest.execute(
				context, 
				"POST", 
				url, headers, 
				body, 
				expirationMS,
				cacheFormatter,
				responseHandler);

	}

	/**
	 * Issues a POST asynchronously with {@link AsyncHttpCacheRequest} and
	 * {@link AsyncHttpCacheRequest#execute(Context,String,String,HttpHeaders,byte[],long,HttpCacheFormatter,IHttpResponseHandler)}
	 * .
	 * 
	 * @param url
	 * @param headers
	 * @param body
	 * @param expirationMS
	 * @param responseHandler
	 * @return the request task
	 */
	public static AsyncHttpCacheRequest post(
			final Context context,
			final String url, 
			final HttpHeaders headers, 
			final byte[] body, 
			final long expirationMS,
			final IHttpResponseHandler responseHandler) {
		return AsyncHttpCacheRequest.execute(
				context, 
				"POST", 
				url, headers, 
				body, 
				expirationMS,
				null, responseHandler);

	}

	/**
	 * Initializes an {@link AsyncHttpCacheRequest} object, executes the
	 * request, then returns the object.
	 * 
	 * @param method
	 * @param url
	 * @param headers
	 * @param body
	 * @param responseHandler
	 * @return the request task
	 */
	public static AsyncHttpCacheRequest execute(
			final Context context,
			final String method, 
			final String url, 
			final HttpHeaders headers,
			final byte[] body,
			final IHttpResponseHandler responseHandler) {
		// Defaults to an expiration of 0 and no formatter.
		return AsyncHttpCacheRequest.execute(
				context,
				method, 
				url, 
				headers, 
				body, 
				0,
				null,
				responseHandler);
		
	}

	/**
	 * Initializes an {@link AsyncHttpCacheRequest} object, executes the request, then returns
	 * the object.
	 * 
	 * @param method
	 * @param url
	 * @param headers
	 * @param body
	 * @param cacheFormatter
	 * @param responseHandler
	 *            the response handler
	 * @return the request task
	 */
	public static AsyncHttpCacheRequest execute(
			final Context context,
			final String method, 
			final String url, 
			final HttpHeaders headers,
			final byte[] body,
			final long expirationMS,
			final HttpCacheFormatter cacheFormatter,
			final IHttpResponseHandler responseHandler) {
		final AsyncHttpCacheRequest asyncRequest = new AsyncHttpCacheRequest(
				context, 
				method, 
				url, headers, 
				body, 
				expirationMS,
				cacheFormatter, responseHandler);
		// The request is started before it is returned, so the caller only gets a handle for
		// cancel.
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
		// Applies only to requests constructed afterwards. This value is separate from
		// AsyncHttpRequest's user agent.
		AsyncHttpCacheRequest.sUserAgent = sUserAgent;
	}

}
