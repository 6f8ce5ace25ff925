/*
 * Binds search result entries into list rows: each row is inflated from the search item layout,
 * and its data binding receives the Entry for its position.
 */
package com.ralnedor.android.search;

import android.view.ViewGroup;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.BaseRecyclerViewAdapter;
import com.ralnedor.android.base.widget.BaseViewHolder;
import com.ralnedor.android.databinding.ListItemSearchBinding;
import com.ralnedor.android.entry.Entry;

public final class SearchAdapter extends BaseRecyclerViewAdapter {

    @Override
    protected final void onBindViewHolder(BaseViewHolder holder, Object item, int position) {
        Entry entry = (Entry) item;
        ((ListItemSearchBinding) holder.binding).entryImage.setImageBitmap(null);
        ((ListItemSearchBinding) holder.binding).setEntry(entry);
    }

    @Override
    protected final BaseViewHolder<ListItemSearchBinding> onCreateItemViewHolder(ViewGroup parent) {
        return new BaseViewHolder<>(inflateView(parent, R.layout.list_item_search));
    }
}
