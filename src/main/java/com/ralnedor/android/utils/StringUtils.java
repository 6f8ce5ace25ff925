/*
 * Strips up to four <em> or <br> markers from the start or end of a highlight string and trims
 * whitespace after each removal. All four methods share the same loop, and each catches any
 * exception, logs it and returns the text as it stood at that point.
 */
package com.ralnedor.android.utils;

import com.fuzz.android.util.FZLog;

public final class StringUtils {

	public static String removeTrailingEMTags(String highlightText) {
		try {
			// Each pass removes one trailing <em> and trims, so "foo <em><em>" becomes "foo <em>"
			// and then "foo". The loop stops at the first tail that does not match, or after four
			// removals.
			for (int i = 0; i < 4; i++) {
				// Text of four characters or fewer is left alone, so a bare "<em>" comes back
				// unchanged.
				if (highlightText.length() > 4) {
					String potentialEm = highlightText.substring(highlightText.length() - 4, highlightText.length());
					if ("<em>".equals(potentialEm))
						highlightText = highlightText.substring(0, highlightText.length() - 4).trim();
					else break;
				}
			}
		} catch (Exception e) {
			// A null argument reaches here through the length call and is returned as null.
			FZLog.throwable(CustomDataBindings.class.getSimpleName(), e);
		}
		return highlightText;
	}

	public static String removePrependedBreakTags(String highlightText) {
		try {
			for (int i = 0; i < 4; i++) {
				if (highlightText.length() > 4) {
					// Compares the first four characters: "<br> <br>x" loses both tags and gives
					// "x".
					String potentialBr = highlightText.substring(0, 4);
					if ("<br>".equals(potentialBr))
						highlightText = highlightText.substring(4, highlightText.length()).trim();
					else break;
				}
			}
		} catch (Exception e) {
			FZLog.throwable(CustomDataBindings.class.getSimpleName(), e);
		}
		return highlightText;
	}

	public static String removePrependedEMTags(String highlightText) {
		try {
			for (int i = 0; i < 4; i++) {
				if (highlightText.length() > 4) {
					// Same pass as the <br> version, applied to a leading <em>.
					String potentialEm = highlightText.substring(0, 4);
					if ("<em>".equals(potentialEm))
						highlightText = highlightText.substring(4, highlightText.length()).trim();
					else break;
				}
			}
		} catch (Exception e) {
			FZLog.throwable(CustomDataBindings.class.getSimpleName(), e);
		}
		return highlightText;
	}

	public static String removeTrailingBreakTags(String highlightText) {
		try {
			for (int i = 0; i < 4; i++) {
				if (highlightText.length() > 4) {
					// Same pass as removeTrailingEMTags, applied to a trailing <br>.
					String potentialBr = highlightText.substring(highlightText.length() - 4, highlightText.length());
					if ("<br>".equals(potentialBr))
						highlightText = highlightText.substring(0, highlightText.length() - 4).trim();
					else break;
				}
			}
		} catch (Exception e) {
			FZLog.throwable(CustomDataBindings.class.getSimpleName(), e);
		}
		return highlightText;
	}
}
