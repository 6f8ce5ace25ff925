/*
 * Adds a cache-origin flag and final getters for the body and its length to the plain response
 * fields.
 */
package com.garrobex.metrics.http;

/**
 * An {@link HttpResponse} as {@link HttpCacheManager} keeps it.
 */
public class HttpCacheResponse extends HttpResponse {
	/** True when the response came out of the memory or the persistent cache. */
	public boolean isFromCache;

	public final long getContentLength() {
		return contentLength;
	}

	public final byte[] getData() {
		return data;
	}
}
