/*
 * Holds an author response as a header view model plus a list of row view models built from its
 * entries.
 */
package com.ralnedor.android.author;

import android.support.annotation.NonNull;

import com.ralnedor.android.base.viewmodel.ListBasedViewModel;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.sections.home.SectionHomeAdapterViewModel;

import java.util.List;

public final class AuthorBioViewModel extends ListBasedViewModel<
        AuthorBioViewModel, SectionHomeAdapterViewModel, Entry> {

    AuthorHeaderViewModel headerViewModel;

    public final void setResponse(AuthorApiResponse pAuthorApiResponse) {
        // The header is built before the list is set, so listeners notified by the list update see
        // the new header.
        headerViewModel = new AuthorHeaderViewModel(pAuthorApiResponse.getAuthor());
        setModelListSync(pAuthorApiResponse.getResults());
    }

    @NonNull
    @Override
    protected final List<SectionHomeAdapterViewModel> convertFromModelList(
            @NonNull List<Entry> pEntryList) {
        // Converts each entry into a home-section row view model, passing null as the second
        // argument.
        return SectionHomeAdapterViewModel.fromEntries(pEntryList, null);
    }
}
