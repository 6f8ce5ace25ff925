// Stand-in for the Google Cloud Messaging network manager (com.google.android.gms.gcm, play-services-gcm, served by no
// registry), written from its callers in this tree. Keeps the scheduled tasks; no Play services process runs them.
package com.google.android.gms.gcm;

public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;
    public static final int NETWORK_STATE_UNMETERED = 1;
    public static final int NETWORK_STATE_ANY = 2;

    public final String serviceName;
    public final String tag;
    public final boolean updateCurrent;
    public final boolean persisted;
    public final int requiredNetwork;
    public final boolean requiresCharging;

    Task(Builder builder) {
        serviceName = builder.serviceName;
        tag = builder.tag;
        updateCurrent = builder.updateCurrent;
        persisted = builder.persisted;
        requiredNetwork = builder.requiredNetwork;
        requiresCharging = builder.requiresCharging;
    }

    public abstract static class Builder {
        String serviceName;
        String tag;
        boolean updateCurrent;
        boolean persisted;
        int requiredNetwork = NETWORK_STATE_CONNECTED;
        boolean requiresCharging;
    }
}
