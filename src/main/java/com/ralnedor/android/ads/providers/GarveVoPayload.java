/*
 * Builds the view model for one ad from its payload, the ad config and the SDK settings. The
 * orientation aliases come from the payload. Domain, refresh interval and network ids come from
 * the config, or default to null and zero when there is no config. Key-value targeting is parsed
 * from the SDK's raw string into a map from key to an array of values; that map is stored back on
 * the SDK object and shared with this payload.
 */
package com.ralnedor.android.ads.providers;

import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.ads.config.AdConfigPayload;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.sdk.AdSDK;
import com.ralnedor.android.ads.sdk.GarveVo;
import com.ralnedor.android.base.BaseViewModel;

import java.util.HashMap;
import java.util.Map;

public final class GarveVoPayload extends BaseViewModel<AdPayload> {
    public final String landscape_alias;
    public final String portrait_alias;

    public final Map<String, String[]> keyValueMap;
    public final String domain;

    private final int refreshInterval;
    private final long networkId;
    private final long subNetworkId;

    public GarveVoPayload(final AdPayload payload, final AdConfigPayload config, final AdSDK sdk) {
        super(payload);
        this.portrait_alias = payload.portrait_alias;
        this.landscape_alias = payload.landscape_alias;

        GarveVo garvevo;
        // Without an GarveVo block, keyValueMap stays null rather than empty.
        if (sdk != null && sdk.garvevo != null) {

            garvevo = sdk.garvevo;
            // This replaces the map on the shared GarveVo object, so every new payload rebuilds it
            // from kvString. keyValueMap points at that same map, not a copy.
            garvevo.kvMap = new HashMap<>();

            if (StringUtils.stringNotNullOrEmpty(garvevo.kvString)) {
                // Pairs are separated by ';', a key from its values by '=', and several values by
                // ':'. For example "a=1:2;b=3;c" yields a→[1,2] and b→[3], and "c" is skipped
                // because it has no '='.
                final String[] kvStringPairs = garvevo.kvString.split(";");
                for (final String pair : kvStringPairs) {
                    final String[] keyValuePair = pair.split("=");
                    // split drops trailing empty strings, so "k=" also has length one and is
                    // skipped. In "k=v=w" only "v" is kept.
                    if (keyValuePair.length < 2) {
                        continue;
                    }
                    final String key = keyValuePair[0];
                    final String[] values = keyValuePair[1].split(":");
                    // A repeated key overwrites the earlier entry.
                    garvevo.kvMap.put(key, values);
                }
            }

            keyValueMap = garvevo.kvMap;
        } else {
            keyValueMap = null;
        }

        if (config != null) {
            domain = config.domain;
            refreshInterval = config.refresh_interval;
            networkId = config.network_id;
            subNetworkId = config.sub_network_id;
        } else {
            domain = null;
            refreshInterval = 0;
            networkId = 0L;
            subNetworkId = 0L;
        }
    }
}
