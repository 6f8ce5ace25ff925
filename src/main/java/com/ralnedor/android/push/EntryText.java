package com.ralnedor.android.push;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Only the first entry the map's iterator returns is ever read.
 */
public class EntryText {

    /**
     * Tags and CR/LF are dropped with nothing in their place, so "a<br>b" becomes "ab".
     */
    private static final Pattern ALL_TAGS = Pattern.compile("<[^>]*>|\\r|\\n");
    private HashMap<Integer, EntryTextResponse> response;

    /**
     * Leaves response null: toPlainText then returns an empty string, while getExcerpt needs a
     * non-null map.
     */
    public EntryText() {

    }

    public EntryText(String entryText) {
        response = new HashMap<Integer, EntryTextResponse>();
        EntryTextResponse resp = new EntryTextResponse();
        resp.entry_text = entryText;
        response.put(1, resp);
    }

    public String getExcerpt() {
        EntryTextResponse resp;
        resp = response.entrySet().iterator().next().getValue();

        return resp.entry_excerpt;
    }

    public String toPlainText() {
        if (response == null) {
            return "";
        } else {
            EntryTextResponse resp;
            resp = response.entrySet().iterator().next().getValue();
            return removeTags(resp.entry_text);
        }
    }

    /**
     * Gets the first response entry's text without HTML tags and line breaks
     *
     * @param maxLength maximum number of characters to return - phrase will be ellipsized
     */
    public String toPlainText(int maxLength) {
        String plainText = toPlainText();
        // Example: maxLength 10 on "hello world again" cuts at the space at index 5, giving
        // "hello...". With no space the cut is at maxLength, so results can run three characters
        // past it.
        if (plainText.length() > maxLength) {
            return ellipsize(plainText, maxLength);
        } else {
            return plainText;
        }
    }

    /**
     * Truncates the string at the word break just before the specified index and adds "..." to the end
     */
    private String ellipsize(String plainText, int upTo) {
        int wordEnd = findClosestWordEnd(plainText, upTo);
        return plainText.substring(0, wordEnd) + "...";
    }

    private int findClosestWordEnd(String plainText, int location) {
        int i;
        for (i = Math.min(location, plainText.length() - 1); i > 0; i--)
            if (plainText.charAt(i) == ' ')
                return i;
        return location;
    }

    private String removeTags(String original) {
        return ALL_TAGS.matcher(original).replaceAll("");
    }

    class EntryTextResponse {
        String entry_text;
        String entry_excerpt;
    }
}
