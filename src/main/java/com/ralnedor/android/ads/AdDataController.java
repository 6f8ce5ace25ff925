/*
 * Base class for ad data controllers that never fetch over the network themselves: a response
 * fetched elsewhere is passed to setResponse, turned into a typed payload and kept in a memory
 * store. The payload is built from the response's modulous section, using the flights (through the
 * subclass hook getPayloadForFlight), the ad config for this controller's provider, and the SDK
 * block, then handed to createAdPayload. The data fetcher answers from the stored value, reporting
 * success when there is one and failure otherwise. Provider keeps the set of provider names the
 * app accepts.
 */
package com.ralnedor.android.ads;

import android.content.Context;

import com.ralnedor.android.ads.config.AdConfig;
import com.ralnedor.android.ads.config.AdConfigPayload;
import com.ralnedor.android.ads.flights.AdFlight;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.sdk.AdSDK;
import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataFetcher;
import com.ralnedor.android.data.MemoryDataStore;
import com.ralnedor.android.data.SimpleRefreshStrategy;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AdDataController<TResponse extends BaseViewModel<AdPayload>> extends DataController<TResponse> {
    /**
     * Sentinel matched by identity in setResponse, so a caller can replay the stored payload
     * without supplying a new response.
     */
    public static final ApiResponse ALREADY_LOADED_REPONSE = new ApiResponse() {
        @Override
        public List getResults() {
            return null;
        }
    };
    private String provider;
    private String id;

    public AdDataController(Context context, String actionName, String provider, String id) {
        // The unique name is the action name, a colon and the id, for example "banner:home".
        super(context, actionName + ":" + id, false);
        this.provider = provider;
        this.id = id;
        setDataStore(new MemoryDataStore<TResponse>());
        setRefreshStrategy(new SimpleRefreshStrategy());
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setResponse(ApiResponse apiResponse) {
        // The replay path skips the LOADING and refresh checks and calls the fetcher directly. It
        // is told by identity: ApiResponse.equals compares banner providers, which it has none of.
        if (ALREADY_LOADED_REPONSE == apiResponse) {
            getDataFetcher().call();
            return;
        }
        // A response that arrives while loading, or when the refresh strategy declines, is dropped
        // and not queued.
        if (getCurrentState().equals(State.LOADING)) {
            return;
        }
        if (!shouldRefresh()) {
            return;
        }
        onPreLoad();
        // Storing comes before requestDataAsync so that the fetcher finds the new payload; a null
        // payload is stored too and then reported as a failure.
        setState(State.LOADING);
        TResponse response = createAdPayloadFromResponse(apiResponse);
        storeResponseData(response);
        requestDataAsync();
    }

    /**
     * The cast assumes the SimpleRefreshStrategy set in the constructor is still in place; any
     * other strategy makes this throw ClassCastException.
     */
    public void setShouldRefresh(boolean newValue) {
        ((SimpleRefreshStrategy) getRefreshStrategy()).shouldRefresh = newValue;
    }

    public String getProvider() {
        return provider;
    }

    @Override
    protected String getIntentFilterString() {
        return "Filter:" + uniqueName;
    }

    @Override
    protected String getKeyForIntent(String action) {
        return super.getKeyForIntent(action);
    }

    @Override
    protected DataFetcher<TResponse> createDataFetcher() {
        return new DataFetcher<TResponse>(getCallback()) {
            @Override
            public void call() {
                // Reads the stored payload rather than fetching; a null value is reported through
                // onFailure(null).
                TResponse response = getStoredData();
                if (response != null) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(null);
                }
            }
        };
    }

    public TResponse createAdPayloadFromResponse(ApiResponse response) {
        TResponse adPayload = null;
        AdPayload payload = null;
        AdConfigPayload config = null;
        AdSDK sdk = null;
        // A null response or one without modulous leaves payload null, and the method returns
        // null.
        if (response != null && response.modulous != null) {
            AdFlight flights = response.modulous.flights;
            if (flights != null) {
                payload = getPayloadForFlight(flights);
            }
            AdConfig adConfig = response.modulous.ad_config;
            if (adConfig != null) {
                // The config is chosen by the current provider, so a setProvider call made before
                // setResponse changes which config is used.
                config = adConfig.getAdConfigPayload(provider);
            }
            sdk = response.modulous.sdk;
        }
        // Only the payload is required; config and sdk may be passed as null.
        if (payload != null) {
            adPayload = createAdPayload(payload, config, sdk);
        }
        return adPayload;
    }

    protected abstract TResponse createAdPayload(AdPayload payload, AdConfigPayload config, AdSDK sdk);

    protected abstract AdPayload getPayloadForFlight(AdFlight flight);

    public static final class Provider {
        /**
         * The match is exact and case-sensitive; "mobile-splash-image-widget" is accepted here
         * although AdControllerManager has no case for it.
         */
        private static final Set<String> PROVIDERSET = new HashSet<String>() {
            {
                add("smartadserver");
                add("admarvel");
                add("garvevo");
                add("dfp");
                add("millennial");
                add("mobile-splash-image-widget");
            }
        };

        public static boolean containsProvider(String provider) {
            return PROVIDERSET.contains(provider);
        }
    }

}
