/*
 * Gson fills editionsUrl from the editions_url key; the getter returns it, or null when the answer
 * lacks that key.
 */
package com.ralnedor.android.api.v1_1.models;

import com.google.gson.annotations.SerializedName;

/**
 * The first answer of the API: where the editions are.
 */
public class Entrance extends EntryModulous {

    @SerializedName("editions_url")
    private String editionsUrl;

    public String getEditionsUrl() {
        return editionsUrl;
    }
}
