/*
 * Holds the page view models for the entry pager. Conversion ignores the list it is given and
 * builds pages from entryApiResponse and interstitialDataController, so both fields must be set
 * before it runs. indexOf finds the page that shows a given entry id.
 */
package com.ralnedor.android.entry;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.ads.interstitial.InterstitialDataController;
import com.ralnedor.android.api.ApiResponse;
import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.base.viewmodel.ListBasedViewModel;

import java.util.List;

public class EntryActivityViewModel
        extends ListBasedViewModel<EntryActivityViewModel, BaseViewModel, Entry> {
    ApiResponse<Entry> entryApiResponse;
    InterstitialDataController<? extends BaseViewModel<AdPayload>> interstitialDataController;

    @Override
    protected final List<BaseViewModel> convertFromModelList(List<Entry> modelsList) {
        return EntryWebViewViewModel.fromResponse(entryApiResponse, interstitialDataController);
    }

    /**
     * Returns the index of the first entry page whose model id equals entryId. Ad pages and models
     * with null ids are skipped, and -1 is returned when nothing matches or the list is null.
     */
    public final int indexOf(String entryId) {
        FZLog.d(EntryActivityViewModel.class.getSimpleName(),
                "Looking for EntryId: " + entryId);
        final List<BaseViewModel> viewModelList = this.viewModelList;
        if (viewModelList != null) {
            for (BaseViewModel viewModel : viewModelList) {
                if (viewModel instanceof EntryWebViewViewModel &&
                        ((EntryWebViewViewModel) viewModel).getModel().getId() != null &&
                        ((EntryWebViewViewModel) viewModel).getModel().getId().equals(entryId)) {
                    FZLog.d(EntryActivityViewModel.class.getSimpleName(),
                            "Found EntryId @ index: " + viewModelList.indexOf(viewModel));
                    return viewModelList.indexOf(viewModel);
                }
            }
        }
        return -1;
    }
}
