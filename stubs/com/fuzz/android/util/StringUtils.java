// Stand-in for the agency library com.fuzz.android: the string checks this tree calls.
package com.fuzz.android.util;

public final class StringUtils {

    /** True when any of the strings is null or empty. */
    public static boolean stringNullOrEmpty(String... strings) {
        if (strings == null) {
            return true;
        }
        for (String s : strings) {
            if (s == null || s.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static boolean stringNotNullOrEmpty(String s) {
        return !stringNullOrEmpty(s);
    }

    /** Never null: null becomes "", any other text is trimmed. */
    public static String stringSanitize(String s) {
        return s == null ? "" : s.trim();
    }
}
