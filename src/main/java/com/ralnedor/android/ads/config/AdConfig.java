/*
 * Maps provider keys to their AdConfigPayload settings; the lookup returns null when the map is
 * absent or has no entry for the key.
 */
package com.ralnedor.android.ads.config;

import java.io.Serializable;
import java.util.Map;

public final class AdConfig implements Serializable {
    Map<String, AdConfigPayload> payload;

    public AdConfigPayload getAdConfigPayload(String key) {
        return payload != null ? payload.get(key) : null;
    }
}
