// Stand-in for the agency library com.fuzz.android: the string checks this tree calls.
package com.fuzz.android.util;

public final class StringUtils {

    public static boolean stringNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean stringNotNullOrEmpty(String s) {
        return !stringNullOrEmpty(s);
    }

    /** Never null: null becomes "", any other text is trimmed. */
    public static String stringSanitize(String s) {
        return s == null ? "" : s.trim();
    }
}
