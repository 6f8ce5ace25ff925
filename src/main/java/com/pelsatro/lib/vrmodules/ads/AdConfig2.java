/*
 * Ad configuration with a fixed id and a mutable map of request fields.
 */
package com.pelsatro.lib.vrmodules.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad settings of a player: the fields sent with each ad request and the id of this configuration.
 */
public final class AdConfig2 {
    private final String configId;
    private final Map<String, String> requestFields = new HashMap<String, String>();

    public AdConfig2(String configId) {
        this.configId = configId;
    }

    public Map<String, String> getRequestFields() {
        // Returns the live map, so callers add request fields by writing into it.
        return requestFields;
    }

    public String getConfigId() {
        return configId;
    }
}
