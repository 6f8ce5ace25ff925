/*
 * Turns a list of Entry models into the SimpleEntryViewModel rows that SimpleEntryFragment's
 * adapter shows. convertIntoViewModelList receives a creator that returns a new
 * SimpleEntryViewModel on each call, and each of those fills itself from one Entry.
 */
package com.ralnedor.android.entry.bookmarkrecent;

import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.base.viewmodel.ListBasedViewModel;
import com.ralnedor.android.entry.Entry;

import java.util.List;

public final class SimpleEntryListViewModel extends ListBasedViewModel<SimpleEntryListViewModel, SimpleEntryViewModel, Entry> {

    @Override
    protected List<SimpleEntryViewModel> convertFromModelList(List<Entry> modelsList) {
        return BaseViewModel.convertIntoViewModelList(modelsList, new BaseViewModel.ViewModelCreator() {
            @Override
            public Object newInstance() {
                return new SimpleEntryViewModel();
            }
        });
    }
}
