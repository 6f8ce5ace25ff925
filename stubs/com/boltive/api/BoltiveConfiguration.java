// Stand-in for the Boltive ad-quality monitor (the service is not rebuilt): the publisher's client id.
package com.boltive.api;

public class BoltiveConfiguration {
    private final String mClientId;

    public BoltiveConfiguration(String clientId) {
        mClientId = clientId;
    }

    public String getClientId() {
        return mClientId;
    }
}
