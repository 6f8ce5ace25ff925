/*
 * Runs one HttpCacheRequest.execute call on an AsyncTask background thread and gives the
 * HttpResponse to a handler on the main thread. Each static get and post overload fills in the
 * method name and defaults, then funnels into the eight-argument execute. That method builds the
 * request and starts it at once. doInBackground stores the response in a field, and onPostExecute
 * reads it after the background work ends.
 */
package com.garrobex.mobile.core.http;

import android.content.Context;
import android.os.AsyncTask;

public final class AsyncHttpCacheRequest 
{
	private Context mContext;
	private String mMethod;
	private String mUrl;
	private HttpHeaders mHeaders;
	private byte[] mBody;
	private long mExpirationMS;
	private HttpResponse mHttpResponse;
	private HttpCacheFormatter mCacheFormatter;
	private IHttpResponseHandler mResponseHandler;
	
	private HttpRequestTask mHttpRequestTask;
	
	public AsyncHttpCacheRequest(Context context, String method, String url, HttpHeaders headers, 
			byte[] body, long expirationMS, HttpCacheFormatter cacheFormatter, IHttpResponseHandler responseHandler)
	{
		mContext = context;
		mMethod = method;
		mUrl = url;
		mHeaders = headers;
		mBody = body;
		mResponseHandler = responseHandler;
		mExpirationMS = expirationMS;
		mCacheFormatter = cacheFormatter;
		
		mHttpRequestTask = new HttpRequestTask();
	}
	
	/**
	 * cancel(false) does not interrupt a running request; a cancelled AsyncTask skips
	 * onPostExecute, so the handler is not called.
	 */
	public void cancel()
	{
		mHttpRequestTask.cancel(false);
	}
	
	/**
	 * An AsyncTask runs only once, and the static factories already call this, so calling it again
	 * on their result throws IllegalStateException.
	 */
	public void execute()
	{
		mHttpRequestTask.execute();
	}
	
	/**
	 * Overloads without expiration or formatter pass 0 and null straight through to
	 * HttpCacheRequest.
	 */
	public static AsyncHttpCacheRequest get(Context context, String url, IHttpResponseHandler responseHandler)
	{
		return execute(context, "GET", url, null, null, responseHandler);
	}

	public static AsyncHttpCacheRequest get(Context context, String url, HttpHeaders headers, IHttpResponseHandler responseHandler)
	{
		return execute(context, "GET", url, headers, null, responseHandler);
	}
	
	public static AsyncHttpCacheRequest get(Context context, String url, HttpHeaders headers, long expirationMS, IHttpResponseHandler responseHandler)
	{
		return execute(context, "GET", url, headers, null, expirationMS, null, responseHandler);
	}
	
	public static AsyncHttpCacheRequest get(Context context, String url, HttpHeaders headers, long expirationMS, HttpCacheFormatter cacheFormatter, IHttpResponseHandler responseHandler)
	{
		return execute(context, "GET", url, headers, null, expirationMS, cacheFormatter, responseHandler);
	}

	public static AsyncHttpCacheRequest post(Context context, String url, byte[] body, IHttpResponseHandler responseHandler)
	{
		return execute(context, "POST", url, null, body, responseHandler);
	}

	public static AsyncHttpCacheRequest post(Context context, String url, HttpHeaders headers, byte[] body, IHttpResponseHandler responseHandler)
	{
		return execute(context, "POST", url, headers, body, responseHandler);
	}
	
	/**
	 * This overload takes a formatter; the one after it passes null in its place.
	 */
	public static AsyncHttpCacheRequest post(Context context, String url, HttpHeaders headers, byte[] body, long expirationMS, HttpCacheFormatter cacheFormatter, IHttpResponseHandler responseHandler)
	{
		return execute(context, "POST", url, headers, body, expirationMS, cacheFormatter, responseHandler);
	}

	public static AsyncHttpCacheRequest post(Context context, String url, HttpHeaders headers, byte[] body, long expirationMS, IHttpResponseHandler responseHandler)
	{
		return execute(context, "POST", url, headers, body, expirationMS, null, responseHandler);
	}

	public static AsyncHttpCacheRequest execute(Context context, String method, String url, HttpHeaders headers, byte[] body, IHttpResponseHandler responseHandler)
	{
		return execute(context, method, url, headers, body, 0, null, responseHandler);
	}

	public static AsyncHttpCacheRequest execute(Context context, String method, String url, HttpHeaders headers, byte[] body, long expirationMS, HttpCacheFormatter cacheFormatter, IHttpResponseHandler responseHandler)
	{
		AsyncHttpCacheRequest request = new AsyncHttpCacheRequest(context, method, url, headers, body, expirationMS, cacheFormatter, responseHandler);
		request.execute();
		return request;
	}
	
	private class HttpRequestTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			mHttpResponse = HttpCacheRequest.execute(mContext, mMethod, mUrl, mHeaders, mBody, mExpirationMS, mCacheFormatter);
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// A null handler is allowed and makes the request fire-and-forget.
			if(mResponseHandler != null)
				mResponseHandler.onResponseCompleted(mHttpResponse);
		}
	}
}
