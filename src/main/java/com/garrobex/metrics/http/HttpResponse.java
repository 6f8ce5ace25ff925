/*
 * Plain result holder whose public fields are set directly. expires and received are in epoch
 * milliseconds, since the cache adds them to millisecond counts and compares them with the wall
 * clock.
 */
package com.garrobex.metrics.http;

import android.graphics.Bitmap;

import java.nio.charset.StandardCharsets;

/**
 * The outcome of an {@link HttpRequest}: status 0 with the failure in statusText when no answer came.
 */
public class HttpResponse {
	public int status;
	public String statusText;
	public HttpHeaders headers;
	public String mimeType;
	public String encoding;
	public String transferEncoding;
	public String expiresString;
	public long expires;
	public long received;
	public long contentLength;
	/** The body of an image response, decoded. */
	public Bitmap bitmap;
	/** The body of any other response, or of an image that failed to decode. */
	public byte[] data;

	/** The body as UTF-8 text, or null without one. */
	public String getResponseText() {
		// Decodes as UTF-8 whatever the encoding field says.
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}
}
