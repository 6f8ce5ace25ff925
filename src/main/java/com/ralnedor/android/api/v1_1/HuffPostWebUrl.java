/*
 * Pulls the numeric entry id out of a web article URL and throws ParseException when the pattern
 * isn't found.
 */
package com.ralnedor.android.api.v1_1;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HuffPostWebUrl {
    /**
     * find() scans anywhere in the string, so a URL ending in _n_12345.html?ref=x yields 12345.
     */
    private static final Pattern ENTRY_ID_PATTERN = Pattern.compile("_[b|n]_(\\d{5,})\\.html\\??.*");

    private final int entryId;

    public HuffPostWebUrl(String uri) throws ParseException {
        Matcher m = ENTRY_ID_PATTERN.matcher(uri);
        if (!m.find()) {
            throw new ParseException(uri, 0);
        }

        String entryIdString = m.group(1);
        entryId = Integer.parseInt(entryIdString);
    }


    public static boolean matches(String uri) {
        return ENTRY_ID_PATTERN.matcher(uri).find();
    }

    public int getEntryId() {
        return entryId;
    }
}
