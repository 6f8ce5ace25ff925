/*
 * Pulls an entry ID out of a URL, or checks whether a string is an ID by itself. A 24-character
 * hex ID is tried first, and a run of five or more digits is the fallback.
 */
package com.ralnedor.android.entries;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tiny little class with methods to extract the entry ID from a URL
 */
public class EntryID {

    /**
     * Greedy, so find() returns a whole digit run, such as "12345" from "/entry/12345", and never
     * a run shorter than five digits.
     */
    private static final Pattern ENTRY_ID_PATTERN = Pattern.compile("(\\d{5,})");
    private static final Pattern ENTRY_ID_HEX_PATTERN = Pattern.compile("([0-9a-fA-F]{24})");

    public static String parseFromUrl(String url) throws ParseException {
        String id;
        // The hex form is searched first, so when a URL holds both forms the hex one wins.
        Matcher hexMatcher = ENTRY_ID_HEX_PATTERN.matcher(url);
        if (hexMatcher.find()) {
            id = hexMatcher.group(1);
        }
        else {
            Matcher matcher = ENTRY_ID_PATTERN.matcher(url);
            if (matcher.find()) {
                id = matcher.group(1);
            }
            else {
                // Thrown with the whole URL as its message and offset 0 when neither form appears
                // anywhere.
                throw new ParseException(url, 0);
            }
        }
        return id;
    }

    public static boolean isEntryId(String url) {
        // Uses matches(), not find(), so the entire string must be the ID; "12345" passes but
        // "/12345" does not.
        return ENTRY_ID_PATTERN.matcher(url).matches() || ENTRY_ID_HEX_PATTERN.matcher(url).matches();
    }

}
