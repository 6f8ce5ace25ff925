/*
 * Holds an author response: the two @SerializedName fields map the API's snake_case keys, entries
 * keeps its own name, and HasEntries exposes the entries.
 */
package com.ralnedor.android.api.v1_1.models;

import com.google.gson.annotations.SerializedName;

/**
 * What an author section's entries URL answers: the bio, the headshot and the author's entries.
 */
public class Author extends EntryModulous implements HasEntries {

    @SerializedName("bio_text")
    private String bioText;

    @SerializedName("image_headshot")
    private String imageHeadshot;

    /**
     * Stays null when the JSON has no entries key.
     */
    private Entries entries;

    public String getBioText() {
        return bioText;
    }

    public String getImageHeadshot() {
        return imageHeadshot;
    }

    @Override
    public Entries getEntries() {
        return entries;
    }
}
