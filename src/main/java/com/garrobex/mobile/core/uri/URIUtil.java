/*
 * String helper that joins a base URI and a path segment.
 */
package com.garrobex.mobile.core.uri;

/**
 * URI helpers of the ad SDK.
 */
public final class URIUtil {
	private URIUtil() {
	}

	/** Appends one path segment to base, with exactly one '/' between them. */
	public static String appendUriPath(String base, String segment) {
		// Trims one slash from each side first, so "a/" plus "/b" gives "a/b".
		if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
		if (segment.startsWith("/")) segment = segment.substring(1);
		return base + "/" + segment;
	}
}
