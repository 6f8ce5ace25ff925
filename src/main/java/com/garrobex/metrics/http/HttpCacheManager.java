package com.garrobex.metrics.http;

import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Class that provides APIs to manage an HTTP persistent and memory cache.<br>
 */
public class HttpCacheManager {

	/**
	 * Two-level memory cache: URL to a soft reference to a map of body key to a soft reference to
	 * the response. The GC may clear either level on its own, so every read must handle a cleared
	 * outer map and a cleared response.
	 */
	static HashMap<String, SoftReference<HashMap<String, SoftReference<HttpCacheResponse>>>> mMemoryCache;
	
	static {
		mMemoryCache = new HashMap<String, SoftReference<HashMap<String,SoftReference<HttpCacheResponse>>>>();
	}
	
	/**
	 * Clears the HTTP cache.
	 * 
	 * @param context Activity context.
	 */
	public static void clearCache(Context context) {
		HttpCacheDatabase.clearCache(context);
	}
	
	/**
	 * Triggers a trim of the HTTP cache.
	 * 
	 * @param context Activity context.
	 */
	public static void trimCache(Context context) {
		HttpCacheDatabase.trimCache(context);
	}
	
	/**
	 * Gets a cached HTTP response for an HTTP transaction that uses the POST method.
	 * 
	 * @param context Activity context.
	 * @param url URL of the HTTP transaction.
	 * @param postBody The HTTP POST request body.
	 * @return The cached HTTP response.
	 */
	static HttpCacheResponse getCacheHttpResponse(Context context, String url, byte[] postBody) {

		HttpCacheResponse cachedResponse = null;
		// The body key separates POST responses to the same URL that have different bodies.
		String bodyKey = getBodyKey(postBody);

		// Look in memory
		SoftReference<HashMap<String, SoftReference<HttpCacheResponse>>> refval = mMemoryCache.get(url);
		if ( refval != null ) {

			HashMap<String, SoftReference<HttpCacheResponse>> bodiesMap = refval.get();

			// The map for this URL has been collected. The whole outer map is swept of cleared
			// entries, and the lookup falls through to persistent storage, which rebuilds the map
			// for this URL.
			if ( bodiesMap == null ) {

				// Remove reference entries of the map for which
				// GC has already run
				Iterator<Map.Entry<String, SoftReference<HashMap<String, SoftReference<HttpCacheResponse>>>>> itr = mMemoryCache.entrySet().iterator();
				while ( itr.hasNext() ) {
					SoftReference<HashMap<String, SoftReference<HttpCacheResponse>>> ref = itr.next().getValue();
					if (ref != null && ref.get() == null) {
						itr.remove();
					}
				}
			} else {
				SoftReference<HttpCacheResponse> ref = bodiesMap.get(bodyKey);
				if (ref != null) {
					cachedResponse = ref.get();
					// The response was collected but its entry is still there. The sweep drops
					// every cleared entry for this URL, not just this one.
					if (cachedResponse == null) {
						// Remove reference entries of the map for which
						// GC has already run
						Iterator<Map.Entry<String, SoftReference<HttpCacheResponse>>> itr = bodiesMap.entrySet().iterator();
						while ( itr.hasNext() ) {
							SoftReference<HttpCacheResponse> refVal = itr.next().getValue();
							if ( refVal != null && refVal.get() == null ) {
								itr.remove();
							}
						}
					}
				}
			}
		}

		// If not found in memory, look in persistent storage
		if ( cachedResponse == null ) {
			// On a memory miss, a hit in storage is copied back into memory so the next lookup
			// skips the database.
			cachedResponse = HttpCacheDatabase.getCacheHttpResponse(context, url, bodyKey);
			if ( cachedResponse != null ) {
				// Update memory if not null
				addToMemoryCache(url, bodyKey, cachedResponse);
			}
		}

		if (cachedResponse != null) {
			// Set on memory hits as well as storage hits. The flag is written onto the cached
			// object itself.
			cachedResponse.isFromCache = true;
		}

		return cachedResponse;
	}
	
	/**
	 * Saves an HTTP response into the cache for an HTTP transaction that uses the POST method.
	 * 
	 * @param context Activity context.
	 * @param url URL of the HTTP transaction.
	 * @param postBody The HTTP POST request body.
	 * @param response The HTTP response.
	 */
	static void saveCacheHttpResponse(Context context, String url, byte[] postBody, HttpCacheResponse response) {
		
		String bodyKey = getBodyKey(postBody);
		
		// Save in memory
		addToMemoryCache(url, bodyKey, response);

		// Save in storage
		HttpCacheDatabase.saveCacheHttpResponse(context, url, bodyKey,response);
	}

	/**
	 * Removes any cached HTTP response for an HTTP transaction that uses the POST method.
	 * 
	 * @param context Activity context.
	 * @param url URL of the HTTP transaction.
	 * @param postBody The HTTP POST request body.
	 */
	static void removeCacheHttpResponse(Context context, String url, byte[] postBody) {

		String bodyKey = getBodyKey(postBody);

		// Remove from memory
		removeFromMemoryCache(url, bodyKey);

		// Remove from storage
		HttpCacheDatabase.removeCacheHttpResponse(context, url, bodyKey);
	}
	
	private static void addToMemoryCache(String url, String bodyKey, HttpCacheResponse response) {
		if (response != null) {
			SoftReference<HashMap<String, SoftReference<HttpCacheResponse>>> refval = mMemoryCache.get(url);
			HashMap<String, SoftReference<HttpCacheResponse>> bodiesMap;
			// A missing or collected map is replaced with a new, empty one. Any other bodies
			// cached for this URL were already lost with the old map.
			if ( refval != null && refval.get() != null) {
				bodiesMap = refval.get();
			} else {
				bodiesMap = new HashMap<String, SoftReference<HttpCacheResponse>>();
				mMemoryCache.put(url,new SoftReference<HashMap<String, SoftReference<HttpCacheResponse>>>(bodiesMap));
			}
			bodiesMap.put(bodyKey, new SoftReference<HttpCacheResponse>(response));
		}
	}
	
	private static void removeFromMemoryCache(String url, String bodyKey) {
		SoftReference<HashMap<String, SoftReference<HttpCacheResponse>>> refval = mMemoryCache.get(url);
		if (refval != null) {
			HashMap<String, SoftReference<HttpCacheResponse>> bodiesMap = refval.get();
			if (bodiesMap != null) {
				bodiesMap.remove(bodyKey);
			}
		}
	}

	/**
	 * A null body maps to the empty key. Any array, even an empty one, maps to its element list:
	 * {1, -2} gives "[1, -2]" and {} gives "[]", which stays distinct from null.
	 */
	private static String getBodyKey(byte[] body) {
		return body == null ? "" : Arrays.toString(body);
	}
}
