/*
 * Wraps HttpRequest with the cache. It looks up the response stored for this url and body and
 * returns it while still valid. Otherwise it runs the request, copies a 200 answer into a cache
 * response, lets the formatter adjust it, then saves and returns it.
 */
package com.garrobex.metrics.http;

import android.content.Context;

/**
 * An {@link HttpRequest} through the {@link HttpCacheManager}: a cached response that has not expired answers
 * without a request; a fresh 200 response is cached, expiring after expirationMS when that is above 0, else at
 * its Expires header; when the request fails the cached response answers, expired or not.
 */
public final class HttpCacheRequest {

	private HttpCacheRequest() {
	}

	public static HttpResponse execute(Context context, String method, String url, HttpHeaders headers, byte[] body,
			long expirationMS, HttpCacheFormatter cacheFormatter) {
		HttpCacheResponse cached = HttpCacheManager.getCacheHttpResponse(context, url, body);
		// Expiry is compared with the wall clock, so an entry whose expires is 0 is always fetched
		// again.
		if (cached != null && cached.expires > System.currentTimeMillis()) {
			return cached;
		}

		HttpResponse response = HttpRequest.execute(method, url, headers, body);
		if (response.status == 200) {
			HttpCacheResponse fresh = new HttpCacheResponse();
			fresh.status = response.status;
			fresh.statusText = response.statusText;
			fresh.headers = response.headers;
			fresh.mimeType = response.mimeType;
			fresh.encoding = response.encoding;
			fresh.transferEncoding = response.transferEncoding;
			fresh.expiresString = response.expiresString;
			// With received 1000 and expirationMS 60000, expires becomes 61000; with expirationMS
			// 0 the server's Expires time is kept.
			fresh.expires = expirationMS > 0 ? response.received + expirationMS : response.expires;
			fresh.received = response.received;
			fresh.contentLength = response.contentLength;
			fresh.bitmap = response.bitmap;
			fresh.data = response.data;
			if (cacheFormatter != null) {
				cacheFormatter.format(fresh);
			}
			// The formatted copy is both saved and returned, so later cache hits give the same
			// data this caller got.
			HttpCacheManager.saveCacheHttpResponse(context, url, body, fresh);
			return fresh;
		}
		// Status 0 means no answer came, so a cached copy is served even if stale. Any other
		// non-200 status is returned as is, even when a cached copy exists.
		return response.status == 0 && cached != null ? cached : response;
	}
}
