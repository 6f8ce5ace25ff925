/*
 * Sends GET, POST or HEAD requests through Apache HttpClient and turns the reply into an
 * HttpResponse holding the status, parsed headers, content type, expiry and body. A call goes
 * through createHttpMethod, then setHeaders, then the client, then processHttpResponse, which
 * decodes image bodies into a bitmap and keeps other bodies as bytes. The static execute builds a
 * new client for every call. The instance execute instead keeps the client and method in fields,
 * so that cancelRequest can abort the request in flight. The user agent is static and shared by
 * every request; exceptions caught during a request become status 0 with the exception text.
 */
package com.garrobex.metrics.http;

import android.graphics.BitmapFactory;

import com.garrobex.metrics.MetricsUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpRequest {
	/**
	 * Accepts a type/subtype pair, optionally prefixed with x-, and is anchored at both ends, so
	 * group 1 is the whole trimmed, lower-cased MIME type.
	 */
	private static final Pattern CONTENT_TYPE_PATTERN = Pattern.compile ("^((?:[xX]-)?[a-zA-Z\\*]+/[\\w\\+\\*-]+[\\.[\\w\\+-]+]*)$");

	/**
	 * Shared by all requests, static and instance alike; while null, no User-Agent header is sent.
	 */
	private static String sUserAgent = null;

	/**
	 * Read only by cancelRequest and set by the instance execute, so cancelling works only when
	 * that call asked for it.
	 */
	private boolean mCanBeCanceled = false;
	private HttpClient mHttpClient = null;
	private HttpRequestBase mHttpMethod = null;

	/**
	 * The method name is compared case-insensitively, and postData is attached only for POST. Any
	 * other name throws, which both execute methods report as status 0.
	 */
	private static HttpRequestBase createHttpMethod (String method, String uri, byte[] postData) throws Exception {
		HttpRequestBase m;

		if ("GET".equalsIgnoreCase (method)) {
			m = new HttpGet (uri);
		}
		else if ("POST".equalsIgnoreCase (method)) {
			m = new HttpPost (uri);

			if (postData != null)
				((HttpPost)m).setEntity (new ByteArrayEntity (postData));
		}
		else if ("HEAD".equalsIgnoreCase (method)) {
			m = new HttpHead (uri);
		}
		else {
			throw new Exception ("Method " + method + " not supported");
		}

		return m;
	}

	/**
	 * A timeout of 0 means the client is built without a connection timeout.
	 */
	public static HttpResponse execute (String method, String uri, HttpHeaders headers, byte[] postData) {
		return execute (method, uri, headers, postData, 0);
	}

	/**
	 * The timeout, in milliseconds, sets only the connection timeout. On any exception the request
	 * is aborted, and the returned response carries status 0 with the exception's text instead of
	 * propagating it.
	 */
	public static HttpResponse execute (String method, String uri, HttpHeaders headers, byte[] postData, int timeout) {
		HttpRequestBase httpMethod = null;
		HttpResponse httpResponse = new HttpResponse ();

		try {
			HttpClient httpClient;

			if (timeout > 0) {
				HttpParams httpParameters = new BasicHttpParams ();
				HttpConnectionParams.setConnectionTimeout (httpParameters, timeout);
				httpClient = new DefaultHttpClient (httpParameters);
			}
			else {
				httpClient = new DefaultHttpClient ();
			}

			httpMethod = createHttpMethod (method, uri, postData);
			setHeaders (method, httpMethod, headers);

			org.apache.http.HttpResponse response = httpClient.execute (httpMethod);

			processHttpResponse (uri, response, httpResponse);

			httpClient.getConnectionManager ().shutdown ();
		}
		catch (Exception ex) {
			if (httpMethod != null)
				httpMethod.abort ();

			httpResponse.status = 0;
			httpResponse.statusText = ex.toString ();
		}

		return httpResponse;
	}

	public static HttpResponse get (String uri) {
		return execute ("GET", uri, null, null);
	}

	public static HttpResponse get (String uri, HttpHeaders headers) {
		return execute ("GET", uri, headers, null);
	}

	public static String getUserAgent () {
		return sUserAgent;
	}

	/**
	 * Splits the header into three fields. For "text/html; charset=UTF-8" the mime type is
	 * "text/html" and the charset "utf-8". The transfer encoding stays empty because nothing
	 * follows the charset.
	 */
	private static void parseContentType (HttpResponse httpResponse) {
		if (httpResponse == null || httpResponse.headers == null)
			return;

		String mimeType = "";
		String charset = "";
		String transferEncoding = "";

		String contentType = httpResponse.headers.getHeaderValue ("content-type");

		if (!MetricsUtil.isNullOrEmpty (contentType)) {
			int index = contentType.indexOf (';');

			if (index >= 0) {
				mimeType = contentType.substring (0, index);

				int index2 = contentType.indexOf ('=', index);
				// indexOf returns -1 when '=' is absent, so a value above 0 means an '=' follows
				// the first ';'.
				if (index2 > 0) {
					index = contentType.indexOf (';', index2);
					// With no ';' after the '=', the charset runs to the end of the header.
					if (index < index2)
						index = contentType.length ();

					charset = contentType.substring (index2 + 1, index);
				}
				else {
					charset = contentType.substring (index + 1);
				}

				charset = charset.trim ().toLowerCase (Locale.US);

				// Text after the next ';' becomes the transfer encoding, so "text/html;
				// charset=utf-8; chunked" yields "chunked".
				if (index < contentType.length () - 1)
					transferEncoding = contentType.substring (index + 1).trim ().toLowerCase (Locale.US);
			}
			else {
				mimeType = contentType;
			}

			mimeType = mimeType.trim ().toLowerCase (Locale.US);

			try {
				Matcher matcher = CONTENT_TYPE_PATTERN.matcher (mimeType);
				// A mime type the pattern rejects, such as one containing spaces, falls back to
				// "text/plain".
				if (matcher.find ())
					mimeType = matcher.group (1);
				else
					mimeType = "text/plain";
			}
			catch (IllegalStateException ex) {
			}
		}

		// Without a content-type header, all three fields end up as empty strings.
		httpResponse.mimeType = mimeType;
		httpResponse.encoding = charset;
		httpResponse.transferEncoding = transferEncoding;
	}

 	public static HttpResponse post (String uri, byte[] postData) {
		return execute ("POST", uri, null, postData);
	}

	public static HttpResponse post (String uri, HttpHeaders headers, byte[] postData) {
		return execute ("POST", uri, headers, postData);
	}

	/**
	 * The content type must be parsed before the body is read, because the image check below
	 * depends on mimeType.
	 */
	private static void processHttpResponse (String uri, org.apache.http.HttpResponse response, HttpResponse httpResponse) throws IOException {
		if (response != null) {
			httpResponse.status = response.getStatusLine ().getStatusCode ();
			httpResponse.statusText = response.getStatusLine ().getReasonPhrase ();
			httpResponse.headers =  HttpHeaders.parseHeaders (uri, response.getAllHeaders ());
			parseContentType (httpResponse);

			if (httpResponse.headers != null) {
				httpResponse.expiresString = httpResponse.headers.getHeaderValue ("Expires");
				try {
					if (httpResponse.expiresString != null)
						httpResponse.expires = HttpDateTime.parse (httpResponse.expiresString);
				}
				catch (IllegalArgumentException e) {
					// An Expires value that HttpDateTime cannot parse is stored as 0 rather than
					// failing the request.
					httpResponse.expires = 0;
				}
			}

			httpResponse.received = System.currentTimeMillis ();

			// read the response body
			InputStream stream = null;
			HttpEntity entity = response.getEntity ();

			if (entity != null) {
				// This may be -1 for an unknown length; it is replaced below once the body is
				// decoded or read.
				httpResponse.contentLength = entity.getContentLength ();

				Header ceheader = entity.getContentEncoding ();
				if (ceheader != null) {
					HeaderElement[] codecs = ceheader.getElements ();
					for (int i = 0; i < codecs.length; i++) {
						if (codecs[i].getName ().equalsIgnoreCase ("gzip")) {
							// The first gzip codec listed wins, and the wrapper's content is
							// decompressed on each read.
							entity = new GzipDecompressingEntity (response.getEntity ());
							break;
						}
					}
				}
			}

			if (entity != null) {
				// Buffering lets the content be read twice: once for the bitmap attempt, and again
				// as raw bytes if decoding yields null.
				BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
				stream = bufferedEntity.getContent ();

				if (!MetricsUtil.isNullOrEmpty (httpResponse.mimeType) && httpResponse.mimeType.startsWith ("image/")) {
					httpResponse.bitmap = BitmapFactory.decodeStream (stream);
					if (httpResponse.bitmap != null)
						httpResponse.contentLength = httpResponse.bitmap.getRowBytes () * httpResponse.bitmap.getHeight ();
				}

				if (httpResponse.bitmap == null) {
					httpResponse.data = readResponseStream (bufferedEntity.getContent ());
					// For gzip bodies this is the decompressed size.
					httpResponse.contentLength = httpResponse.data.length;
				}
			}
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns 0 or less, then returns the
	 * collected bytes; an empty stream gives an empty array.
	 */
	private static byte[] readResponseStream (InputStream stream) throws IOException {
		ByteArrayOutputStream byteStream = null;

		try {
			byte[] buf = new byte[1024];
			byte[] res = null;
			byteStream = new ByteArrayOutputStream ();
			int read = -1;

			while ((read = stream.read (buf, 0, buf.length)) > 0) {
				byteStream.write (buf, 0, read);
			}

			byteStream.flush ();
			res = byteStream.toByteArray ();
			byteStream.close ();
			return res;
		}
		catch (Throwable e) {
			if (byteStream != null) {
				byteStream.flush ();
				byteStream.toByteArray ();
				byteStream.close ();
			}
			throw e;
		}
	}

	/**
	 * Fixed headers are set first, so any caller header with the same name replaces them through
	 * setHeader.
	 */
	private static void setHeaders (String method, AbstractHttpMessage request, HttpHeaders headers) throws IOException {
		if (sUserAgent != null)
			request.setHeader ("User-Agent", sUserAgent);

		request.setHeader ("Content-Language", "en-US");

		request.setHeader ("Cache-Control", "no-store,no-cache");

		request.setHeader ("Accept", "*/*");

		if (!request.containsHeader ("Accept-Encoding"))
			request.addHeader ("Accept-Encoding", "gzip");

		// This check is case-sensitive, so a method passed as "post" is still sent as POST but
		// gets no default Content-Type.
		if (method.equals ("POST") && (headers == null || !headers.containsHeader ("Content-Type")))
			request.setHeader ("Content-Type", "application/x-www-form-urlencoded");

		if (headers != null) {
			// add headers
			final HttpHeader[] httpHeaders = headers.getHeaders ();
			for (int i = 0, size = httpHeaders.length; i < size; i++) {
				final HttpHeader header = httpHeaders[i];
				// Headers whose name or value is null or empty are skipped.
				if (!MetricsUtil.isNullOrEmpty (header.name) && !MetricsUtil.isNullOrEmpty (header.value))
					request.setHeader (header.name, header.value);
			}

			// add cookies
			StringBuilder cookieString = new StringBuilder (256);
			final HttpCookie[] httpCookies = headers.getCookies ();

			for (int i = 0, size = httpCookies.length; i < size; i++) {
				final HttpCookie cookie = httpCookies[i];
				if (!MetricsUtil.isNullOrEmpty (cookie.name)) {
					if (cookieString.length () > 0) {
						cookieString.append (';');
						cookieString.append (' ');
					}

					cookieString.append (cookie.name);
					if (cookie.value != null) {
						cookieString.append ('=');
						cookieString.append (cookie.value);
					}
				}
			}

			// A non-empty cookie string replaces any Cookie header the caller supplied.
			if (cookieString.length () > 0)
				request.setHeader ("Cookie", cookieString.toString ());
		}
	}

	/**
	 * Takes effect for all later requests, on every instance.
	 */
	public static void setUserAgent (String userAgent) {
		sUserAgent = userAgent;
	}

	/**
	 * Aborts the pending method and shuts down the client, then clears both fields, so a second
	 * call does nothing.
	 */
	public final void cancelRequest () {
		if (mCanBeCanceled) {
			if (mHttpMethod != null) {
				mHttpMethod.abort ();
				mHttpMethod = null;
			}

			if (mHttpClient != null && mHttpClient.getConnectionManager() != null) {
				mHttpClient.getConnectionManager().shutdown();
				mHttpClient = null;
			}
		}
	}

	/**
	 * Works like the static execute, but the client and method are kept in fields while the
	 * request runs so that cancelRequest can stop it.
	 */
	public final HttpResponse execute (String method, String uri, HttpHeaders headers, byte[] postData, int timeout, boolean canBeCancelled) {
		HttpResponse httpResponse = new HttpResponse ();
		mCanBeCanceled = canBeCancelled;
		// The flag is set first, so a request already running on this instance is aborted only
		// when the new call is itself cancellable.
		cancelRequest ();

		try {
			if (timeout > 0) {
				HttpParams httpParameters = new BasicHttpParams ();
				HttpConnectionParams.setConnectionTimeout (httpParameters, timeout);
				mHttpClient = new DefaultHttpClient (httpParameters);
			}
			else {
				mHttpClient = new DefaultHttpClient ();
			}

			mHttpMethod = createHttpMethod (method, uri, postData);
			setHeaders (method, mHttpMethod, headers);

			org.apache.http.HttpResponse response = mHttpClient.execute (mHttpMethod);

			processHttpResponse (uri, response, httpResponse);
		}
		catch (Exception ex) {
			if (mHttpMethod != null) {
				mHttpMethod.abort ();
			}

			httpResponse.status = 0;
			httpResponse.statusText = ex.toString ();
		} 
		finally {
			// The connection manager is shut down after success and after failure alike.
			mHttpClient.getConnectionManager().shutdown();
		}

		return httpResponse;
	}

	/**
	 * Simple class to support decompressing HTTP traffic that was gzipped.
	 */
	static class GzipDecompressingEntity extends HttpEntityWrapper {
		public GzipDecompressingEntity (final HttpEntity entity) {
			super (entity);
		}

		@Override 
		public InputStream getContent ()
				throws IOException, IllegalStateException {
			// the wrapped entity's getContent () decides about repeatability
			InputStream wrappedin = wrappedEntity.getContent ();
			// Each call wraps a fresh wrapped stream. Because the length is reported as unknown,
			// the buffered entity above reads the decompressed bytes into memory.
			return new GZIPInputStream (wrappedin);
		}

		@Override 
		public long getContentLength () {
			// length of ungzipped content is not known
			return -1;
		}
	}
}
