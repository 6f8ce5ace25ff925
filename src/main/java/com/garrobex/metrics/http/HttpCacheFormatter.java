/*
 * Called on each fresh 200 response before it is saved to the cache.
 */
package com.garrobex.metrics.http;

/**
 * Given to {@link HttpCacheRequest}: prepares a fresh response before it is cached, such as rewriting its data.
 */
public interface HttpCacheFormatter {
	void format(HttpCacheResponse response);
}
