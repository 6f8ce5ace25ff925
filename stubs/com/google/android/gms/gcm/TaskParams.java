// Stand-in for the Google Cloud Messaging network manager (com.google.android.gms.gcm, play-services-gcm, served by no
// registry), written from its callers in this tree: what a task run gets.
package com.google.android.gms.gcm;

public class TaskParams {
    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
