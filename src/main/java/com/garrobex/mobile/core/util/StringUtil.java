/*
 * Static string checks; a whitespace-only string counts as non-empty.
 */
package com.garrobex.mobile.core.util;

/**
 * String helpers of the ad SDK.
 */
public final class StringUtil {
	private StringUtil() {
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
