package com.pelsatro.lib.data.apihelper;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pelsatro.lib.data.UserAgentString;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Volley GET request that parses the JSON body into clazz with Gson and sends the most recently
 * received Set-Cookie value on later requests to the scheme and host that set it.
 */
public final class GsonWithCookiesRequest<T> extends Request<T> {

	public Gson gson = new Gson();
	
	private final Class<T> clazz;
	private final Response.Listener<T> listener;
	/**
	 * Static, so one cookie string is shared by every instance of this class, whatever T is; the
	 * last response carrying Set-Cookie wins.
	 */
	private static String cookies = null;
	/** Scheme and host of the response that set cookies; they are only sent back there. */
	private static String cookieOrigin = null;
	private final Map<String, String> headers = new HashMap<String, String>();

	private Map<String, String> params;

	/**
	 * @return The headers to pass to the server
	 * @throws com.android.volley.AuthFailureError
	 */
	@Override
	public final Map<String, String> getHeaders() throws AuthFailureError
	{
		// Add support for cookies
		String sendCookies;
		synchronized (GsonWithCookiesRequest.class)
		{
			sendCookies = originOf(getUrl()).equals(cookieOrigin) ? cookies : null;
		}
		if (sendCookies != null)
		{
			// Added on each call, so a cookie received after this request was built is still sent.
			headers.put("cookie", sendCookies);
		}

		Timber.d("Calling %s url %s",(this.getMethod() == Method.GET ? "GET" : "POST"), this.getUrl());

		// Log headers for debugging, without the cookie value
		for (String header : headers.keySet())
		{
			// Only the cookie value is masked in the log; other header values are logged as they
			// are.
			String header_value = "cookie".equals(header) ? "***" : headers.get(header);
			Timber.d("Header - %s : %s", header, header_value);
		}

		return headers;
	}

	/**
	 * Make a GET request and return a parsed object from JSON.
	 * 
	 * @param url
	 *            URL of the request to make
	 * @param clazz
	 *            Relevant class object, for Gson's reflection
	 */
	public GsonWithCookiesRequest(String url, Class<T> clazz, Response.Listener<T> listener,
	                              Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);

		headers.put("User-Agent", UserAgentString.getUserAgentString());

		this.clazz = clazz;
		this.listener = listener;
	}

	@Override
	protected final void deliverResponse(T response) {
		listener.onResponse(response);
	}

	/**
	 * Called when a response has been received. The data is being parsed from JSON using Gson
	 * and returned
	 * @param response Response from the server
	 * @return Parsed response, or a ParseError response
	 */
	@Override
	protected final Response<T> parseNetworkResponse(NetworkResponse response)
	{
		Response<T> result;

		// Set cookies for future requests
		if (response.headers.containsKey("Set-Cookie"))
		{
			// Only replaced, never cleared: a response without Set-Cookie keeps the earlier value.
			synchronized (GsonWithCookiesRequest.class)
			{
				cookies = response.headers.get("Set-Cookie");
				cookieOrigin = originOf(getUrl());
			}
		}

		try
		{
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

			// Gson returns null for an empty body, which is delivered to the listener as a
			// success.
			result = Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e)
		{
			// An unknown charset and malformed JSON both become a ParseError for the error
			// listener instead of throwing.
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e)
		{
			result = Response.error(new ParseError(e));
		}

		return result;
	}

	@Override
	protected final Map<String, String> getParams() throws AuthFailureError
	{
		return params;
	}

	private static String originOf(String url)
	{
		Uri uri = Uri.parse(url);
		return uri.getScheme() + "://" + uri.getHost();
	}
}
