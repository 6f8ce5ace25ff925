// Stand-in for the AdMarvel ad SDK's mediation adapters (com.admarvel.android.ads), an ad SDK that no
// registry serves: the adapters of other ad networks, one set for each interstitial object (by its GUID).
// The stand-in mediates no other network, so each set stays empty.
package com.admarvel.android.ads;

import java.util.HashMap;
import java.util.Map;

public final class AdMarvelAdapterInstances {
    private static final Map<String, Map<String, Object>> INSTANCES = new HashMap<>();

    private AdMarvelAdapterInstances() {
    }

    public static synchronized void buildAdMarvelAdapterInstances(String guid) {
        if (!INSTANCES.containsKey(guid)) {
            INSTANCES.put(guid, new HashMap<String, Object>());
        }
    }
}
