/*
 * Feeds the entry pager from an EntryActivityViewModel it creates itself. Entry view models become
 * EntryWrapperFragment pages, and any other item becomes an interstitial ad fragment chosen by the
 * provider found in the response's modulous data. Item ids and positions are derived from entry
 * ids, so pages follow their entries when the list changes.
 */
package com.ralnedor.android.entry;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.ads.AdControllerManager;
import com.ralnedor.android.ads.ModulousUtils;
import com.ralnedor.android.ads.flights.AdPayload;
import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.base.widget.FragmentStatePagerAdapter2;

public class EntryAdapter extends FragmentStatePagerAdapter2 {
    EntryActivityViewModel listViewModel;

    public EntryAdapter(FragmentManager fm) {
        super(fm);
        listViewModel = new EntryActivityViewModel();
    }

    @Override public final Fragment getItem(int position) {
        Fragment fragment;
        final BaseViewModel viewModel = listViewModel.viewModelList.get(position);
        if (viewModel instanceof EntryWebViewViewModel) {
            EntryWebViewViewModel entry = (EntryWebViewViewModel) viewModel;
            FZLog.d(EntryAdapter.class.getSimpleName(), "Type: " + entry.getModel().getType());
            fragment = EntryWrapperFragment.newInstance(entry.getModel());
        } else {
            // Ad pages need listViewModel.entryApiResponse to be set. A missing payload gives the
            // provider "", which is passed on unchanged.
            AdPayload interstitialPayload = ModulousUtils.getInterstitialPayload(listViewModel.entryApiResponse.modulous);
            String provider = interstitialPayload != null ? interstitialPayload.provider : "";
            fragment = AdControllerManager.getInterstitialFragmentForAd(provider);
        }

        return fragment;
    }

    @Override public final long getItemId(int position) {
        final BaseViewModel viewModel = listViewModel.viewModelList.get(position);
        // Entry pages use the hash of their id; anything without an id falls back to its position.
        // For example, an ad at index 3 gets item id 3.
        if (viewModel instanceof EntryWebViewViewModel && ((EntryWebViewViewModel) viewModel).getModel() != null
                && ((EntryWebViewViewModel) viewModel).getModel().getId() != null) {
            return ((EntryWebViewViewModel) viewModel).getModel().getId().hashCode();
        } else {
            return position;
        }
    }

    /**
     * Entry pages are placed at the current index of their entry id. Any other
     * fragment is reported as POSITION_NONE, which tells the pager the item is no longer present.
     */
    @Override public final int getItemPosition(Object object) {
        if (object instanceof EntryWrapperFragment) {
            // Looks up where this fragment's entry now sits in the list; -1 from indexOf becomes
            // POSITION_NONE.
            String entryId = ((EntryWrapperFragment) object).webEntry.get().getId();
            int index = listViewModel.indexOf(entryId);
            return index >= 0 ? index : FragmentStatePagerAdapter2.POSITION_NONE;
        }
        return FragmentStatePagerAdapter2.POSITION_NONE;
    }

    @Override public final int getCount() {
        // Treats a missing view model as an empty pager.
        return listViewModel == null ? 0 : listViewModel.getCount();
    }

    public final int getIndexForEntryId(String entryId) {
        return listViewModel.indexOf(entryId);
    }
}
