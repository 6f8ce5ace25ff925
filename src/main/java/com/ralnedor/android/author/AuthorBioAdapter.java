/*
 * Reuses the section list adapter for the author screen, replacing its header with an author
 * header bound to authorHeaderViewModel.
 */
package com.ralnedor.android.author;

import android.support.v7.widget.RecyclerView;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.base.widget.BaseViewHolder;
import com.ralnedor.android.databinding.IncludeAuthorHeaderBinding;
import com.ralnedor.android.sections.home.SectionAdapter;

public class AuthorBioAdapter extends SectionAdapter {

    AuthorHeaderViewModel authorHeaderViewModel;

    public AuthorBioAdapter(final BaseActivity activity, final RecyclerView recyclerView, final EntryClickedListener listener) {
        super(null, activity, recyclerView, listener);
        showSplash = true;
    }

    @Override
    protected final int overrideHeaderLayout() {
        FZLog.d(AuthorBioAdapter.class.getSimpleName(), "AuthorBioAdapter - getHeaderLayoutResId()");
        return R.layout.include_author_header;
    }

    @Override
    protected final boolean onBindOverridenHeaderView(final BaseViewHolder viewHolder) {
        ((IncludeAuthorHeaderBinding) viewHolder.binding).setViewModel(authorHeaderViewModel);
        // Returning true reports that the header was bound here.
        return true;
    }
}
