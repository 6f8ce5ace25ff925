/*
 * Runs HttpRequest.execute on an AsyncTask background thread, keeps the result in mHttpResponse,
 * and onPostExecute hands it to the handler on the main thread. The get and post helpers fill in
 * the method and null headers or body. They then create and start the request through the
 * five-argument execute.
 */
package com.garrobex.mobile.core.http;

import android.os.AsyncTask;

public final class AsyncHttpRequest 
{
	private String mMethod;
	private String mUrl;
	private HttpHeaders mHeaders;
	private byte[] mBody;
	private HttpResponse mHttpResponse;
	private IHttpResponseHandler mResponseHandler;
	
	private HttpRequestTask mHttpRequestTask;
	
	public AsyncHttpRequest(String method, String url, HttpHeaders headers, byte[] body, IHttpResponseHandler responseHandler)
	{
		mMethod = method;
		mUrl = url;
		mHeaders = headers;
		mBody = body;
		mResponseHandler = responseHandler;
		
		mHttpRequestTask = new HttpRequestTask();
	}
	
	/**
	 * Non-interrupting; once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
	 * the handler is never told.
	 */
	public void cancel()
	{
		mHttpRequestTask.cancel(false);
	}
	
	/**
	 * Allowed once per instance, and the static helpers have already started the task.
	 */
	public void execute()
	{
		mHttpRequestTask.execute();
	}
	
	public static AsyncHttpRequest get(String url, IHttpResponseHandler responseHandler)
	{
		return execute("GET", url, null, null, responseHandler);
	}

	public static AsyncHttpRequest get(String url, HttpHeaders headers, IHttpResponseHandler responseHandler)
	{
		return execute("GET", url, headers, null, responseHandler);
	}

	public static AsyncHttpRequest post(String url, byte[] body, IHttpResponseHandler responseHandler)
	{
		return execute("POST", url, null, body, responseHandler);
	}

	public static AsyncHttpRequest post(String url, HttpHeaders headers, byte[] body, IHttpResponseHandler responseHandler)
	{
		return execute("POST", url, headers, body, responseHandler);
	}

	public static AsyncHttpRequest execute(String method, String url, HttpHeaders headers, byte[] body, IHttpResponseHandler responseHandler)
	{
		AsyncHttpRequest request = new AsyncHttpRequest(method, url, headers, body, responseHandler);
		request.execute();
		return request;
	}
	
	private class HttpRequestTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			mHttpResponse = HttpRequest.execute(mMethod, mUrl, mHeaders, mBody);
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			if(mResponseHandler != null)
				mResponseHandler.onResponseCompleted(mHttpResponse);
		}
	}
}
