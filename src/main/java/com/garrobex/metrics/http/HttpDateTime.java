/*
 * Turns an HTTP date header into epoch milliseconds through the Apache DateUtils parser, reporting
 * failure by exception rather than by null.
 */
package com.garrobex.metrics.http;

import org.apache.http.client.utils.DateUtils;

import java.util.Date;

/**
 * Parses the date formats of HTTP headers (RFC 1123, RFC 1036 and asctime).
 */
public final class HttpDateTime {

	private HttpDateTime() {
	}

	/**
	 * @return the time in milliseconds since the epoch
	 * @throws IllegalArgumentException when the string is in none of the formats
	 */
	public static long parse(String timeString) throws IllegalArgumentException {
		// A null string skips the parser and takes the same error path as an unparsable one.
		Date date = timeString == null ? null : DateUtils.parseDate(timeString);
		if (date == null) {
			throw new IllegalArgumentException("Unknown HTTP date: " + timeString);
		}
		return date.getTime();
	}
}
