/*
 * Turns an entry API response into a flat list of view models, placing the stored interstitial ad
 * view model before each entry whose index ModulousUtils selects. Each entry view model picks the
 * page URL from the entry's type, falling back to the plain URL when that one is missing.
 */
package com.ralnedor.android.entry;

import com.fuzz.android.util.FZLog;
import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.ads.ModulousUtils;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.interstitial.InterstitialDataController;
import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.configuration.AppOptionsProvider;

import java.util.ArrayList;
import java.util.List;

public class EntryWebViewViewModel extends BaseViewModel<Entry> {

    private Entry.Type entryType;
    private boolean allowComments;
    private String htmlUrl;
    private String entryId;
    private String title;
    private boolean nativeSupport;

    /**
     * Returns an empty list when the response has no results. If the interstitial is selected only
     * at index 2, the list is E0, E1, Ad, E2, and so on. Each insertion adds the loader's current
     * stored data, and it is skipped when the payload or loader is null.
     */
    public static List<BaseViewModel> fromResponse(ApiResponse<Entry> entryApiResponse,
                                                   InterstitialDataController<? extends BaseViewModel<AdPayload>> adDataLoader) {
        List<BaseViewModel> viewModels = new ArrayList<>();
        List<Entry> entries = entryApiResponse.getResults();
        if (entries != null) {
            AdPayload adPayload = ModulousUtils.getInterstitialPayload(entryApiResponse.modulous);
            FZLog.d(EntryWebViewViewModel.class.getSimpleName(), "Ad Payload: " + adPayload);
            for (int i = 0; i < entries.size(); i++) {
                if (!ModulousUtils.shouldShowInterstitial(adPayload, i)) {
                    AppOptionsProvider.getSharedProvider();
                } else if (adPayload != null && adDataLoader != null) {
                    viewModels.add(adDataLoader.getStoredData());
                }
                viewModels.add(new EntryWebViewViewModel(entries.get(i)));
            }
        }
        return viewModels;
    }

    private EntryWebViewViewModel(Entry entry) {
        super(entry);
        entryType = entry.getType();
        allowComments = entry.doesAllowComments();
        // LINK_OUT uses the link-out URL, LIVE uses the plain URL, and any other type uses the
        // entry HTML URL.
        if (entryType != null) {
            switch(entryType) {
                case LINK_OUT:
                    htmlUrl = entry.getEntry_link_out_url();
                    break;
                case LIVE:
                    htmlUrl = entry.getUrl();
                    break;
                default:
                    htmlUrl = entry.getEntry_html_url();
                    break;
            }
            // For a typed entry, a null or empty choice falls back to getUrl(). When the type is
            // null, the entry HTML URL is used with no fallback.
            if (StringUtils.stringNullOrEmpty(htmlUrl)) {
                htmlUrl = entry.getUrl();
            }
        } else {
            htmlUrl = entry.getEntry_html_url();
        }
        entryId = entry.getId();
        title = entry.getLabel();
        nativeSupport = entry.isNative_support();
    }
}
