/*
 * Binds SimpleEntryViewModel items into list_item_section_home_item rows of a RecyclerView. Each
 * row's binding receives the view model and a shared EventHandler, through which the layout
 * reaches the adapter and its public entryClickedListener. EntryClickedListenerImpl lets click
 * handlers be written without their exceptions escaping into the click dispatch.
 */
package com.ralnedor.android.entry.bookmarkrecent;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.BaseRecyclerViewAdapter;
import com.ralnedor.android.base.widget.BaseViewHolder;
import com.ralnedor.android.databinding.ListItemSectionHomeItemBinding;

public class SimpleEntryAdapter extends BaseRecyclerViewAdapter {
    private final EventHandler eventHandler = new EventHandler();
    public RecyclerView.LayoutManager layoutManager;

    public SimpleEntryAdapter(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public final class EventHandler {
        /** The adapter this handler acts for: the binding's click listener reaches it here. */
        public final SimpleEntryAdapter adapter = SimpleEntryAdapter.this;
    }

    public interface EntryClickedListener {
        void onEntryClicked(SimpleEntryViewModel viewModel);
    }

    /**
     * onEntryClicked is final and wraps safeOnEntryClicked, so an Exception from a subclass is
     * logged under the adapter's simple name instead of propagating; Errors still propagate.
     */
    public static abstract class EntryClickedListenerImpl implements EntryClickedListener {
        @Override
        public final void onEntryClicked(SimpleEntryViewModel viewModel) {
            try {
                safeOnEntryClicked(viewModel);
            } catch (Exception e) {
                FZLog.throwable(SimpleEntryAdapter.class.getSimpleName(), e);
            }
        }

        public abstract void safeOnEntryClicked(SimpleEntryViewModel viewModel);
    }

    public EntryClickedListener entryClickedListener;

    @Override
    protected final BaseViewHolder<ListItemSectionHomeItemBinding> onCreateItemViewHolder(ViewGroup parent) {
        return new BaseViewHolder<>(inflateView(parent, R.layout.list_item_section_home_item));
    }

    @Override
    protected final void onBindViewHolder(BaseViewHolder holder, Object item, final int position) {
        // Items must be SimpleEntryViewModel instances, or this cast throws ClassCastException.
        SimpleEntryViewModel entry = (SimpleEntryViewModel) item;
        ((ListItemSectionHomeItemBinding) holder.binding).setBookmark(entry);
        ((ListItemSectionHomeItemBinding) holder.binding).setBookmarkHandler(eventHandler);
        ((ListItemSectionHomeItemBinding) holder.binding).executePendingBindings();
    }


}
