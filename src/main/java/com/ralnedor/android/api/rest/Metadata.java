/*
 * Read-only paging and caching details: next and previous links, two hash strings and a
 * last-modified value.
 */
package com.ralnedor.android.api.rest;

public class Metadata {
    private String next;
    private String previous;
    private String soft_hash;
    private String hash;
    private String last_modified;

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public String getSoftHash() {
        return soft_hash;
    }

    public String getHash() {
        return hash;
    }

    public String getLastModified() {
        return last_modified;
    }

    /**
     * Last-modified is the only field with a setter, so callers can record a new value for later
     * conditional requests.
     */
    public void setLastModified(String last_modified) {
        this.last_modified = last_modified;
    }
}
