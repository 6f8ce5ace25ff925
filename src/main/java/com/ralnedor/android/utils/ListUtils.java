/*
 * Builds the text by putting the separator before every item except the first.
 */
package com.ralnedor.android.utils;

/**
 * Joins the items' texts with a separator: "a", "b" with "," give "a,b".
 */
public final class ListUtils {

    /**
     * An empty iterable gives an empty string; a null item is written as "null" by
     * StringBuilder.append(Object).
     */
    public static String join(String separator, Iterable<?> items) {
        StringBuilder builder = new StringBuilder();
        String before = "";
        for (Object item : items) {
            builder.append(before).append(item);
            before = separator;
        }
        return builder.toString();
    }
}
