/*
 * Pulls the numeric entry id out of a mobile web article URL, throwing ParseException at
 * construction when the pattern isn't found; matches lets callers test first.
 */
package com.ralnedor.android.api.v1_1;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HuffPostMobileWebUrl {
    /**
     * Requires the http scheme, a two-character path segment, then entry/ and at least five
     * digits.
     */
    private static final Pattern ENTRY_ID_PATTERN = Pattern.compile("http://m.huffpost.com/../entry/(\\d{5,}).*");

    private final int entryId;

    public HuffPostMobileWebUrl(String uri) throws ParseException {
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
