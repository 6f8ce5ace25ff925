/*
 * Shows the list view model's sections as one list with two fixed header rows: row 0 is the
 * instructions header, rows 1 to moreSectionsPosition are my sections, the next row is the "more
 * sections" header, and the rest are the other sections. Adapter rows map to list indexes by
 * subtracting 1 or 2, with moreSectionsPosition, floored at 0, taken as the count of my sections.
 * Favoriting a row or swiping one away saves the change, flips the view model's flag and goes
 * through moveTo, which sorts, renumbers and runs onFavoritesChanged. Dragging swaps list entries
 * in place and renumbers without sorting.
 */
package com.ralnedor.android.sections.manage;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ViewGroup;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.BaseRecyclerViewAdapter;
import com.ralnedor.android.base.widget.BaseViewHolder;
import com.ralnedor.android.databinding.ListItemManageSectionMySectionBinding;
import com.ralnedor.android.databinding.ListItemManageSectionUnfavoritedBinding;

import java.util.Collections;

/**
 * The rows of the manage-sections screen: the instructions, my sections (the first one stays on top; the others
 * move by dragging and leave by swiping), the "more sections" header and the other sections, each with a button
 * that adds it to my sections.
 */
public final class ManageSectionsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * View types from getItemViewType that onCreateViewHolder switches on; the four values only
     * need to differ.
     */
    private static final int HEADER = 0;
    private static final int MY_SECTION = 1;
    private static final int MORE_SECTIONS = 2;
    private static final int UNFAVORITED = 3;

    /**
     * Shared with the fragment that fills it; this adapter reorders viewModelList in place and
     * reads moreSectionsPosition for every row lookup.
     */
    private final ManageSectionListViewModel listViewModel;
    /** Called after my sections changed. */
    private final Runnable onFavoritesChanged;

    /**
     * Adds its row's section to the end of my sections.
     */
    public final class OnFavoriteEventHandler {
        /**
         * The row's own view model; a new handler is made on each bind, so it never points at a
         * recycled row's section.
         */
        private final ManageSectionViewModel viewModel;

        OnFavoriteEventHandler(ManageSectionViewModel viewModel) {
            this.viewModel = viewModel;
        }

        /**
         * moreSectionsPosition is the current count of my sections, so the section is saved at the
         * next slot and moved to that list index, right after the last of my sections. With 3 of
         * my sections it goes to index 3, which is adapter row 4.
         */
        public void onFavorite() {
            ManageSectionViewModel.createAndSaveFavoriteExternal(viewModel.getModel(), listViewModel.moreSectionsPosition);
            // Set before moveTo so that the sort inside it already sees the section as favorited.
            viewModel.setIsFavorited(true);
            moveTo(viewModel, listViewModel.moreSectionsPosition);
        }
    }

    public ManageSectionsAdapter(ManageSectionListViewModel listViewModel, Runnable onFavoritesChanged) {
        this.listViewModel = listViewModel;
        this.onFavoritesChanged = onFavoritesChanged;
    }

    /**
     * Favorites first (keeping their order), then renumbers the rows, which saves the favorites' order.
     */
    final void sortAndNumber() {
        // Collections.sort is stable, so items that compare equal keep the order they have now,
        // and the index moveTo inserted at survives the sort.
        Collections.sort(listViewModel.viewModelList, new FavoritesFirstComparator(listViewModel));
        listViewModel.updatePositions();
        // A full refresh, since both the order and the row of the "more sections" header can
        // change.
        notifyDataSetChanged();
    }

    /**
     * Removes before inserting, so index counts positions in the list without the moved view
     * model.
     */
    private void moveTo(ManageSectionViewModel viewModel, int index) {
        listViewModel.viewModelList.remove(viewModel);
        listViewModel.viewModelList.add(index, viewModel);
        sortAndNumber();
        // Runs only after the list is sorted and renumbered.
        onFavoritesChanged.run();
    }

    private int favoriteCount() {
        // A negative moreSectionsPosition counts as no favorites, so the row arithmetic below
        // never uses a negative count.
        return Math.max(listViewModel.moreSectionsPosition, 0);
    }

    /** The row's index in the view model list, or -1 for a header. */
    private int modelIndex(int position) {
        // With 2 of my sections, rows 1 and 2 give indexes 0 and 1, row 3 is the "more sections"
        // header and gives -1, and row 4 gives index 2.
        int favorites = favoriteCount();
        if (position >= 1 && position <= favorites) {
            return position - 1;
        }
        return position >= favorites + 2 ? position - 2 : -1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 of my sections: row 0 is HEADER, rows 1 and 2 are MY_SECTION, row 3 is
        // MORE_SECTIONS and rows from 4 on are UNFAVORITED.
        int favorites = favoriteCount();
        if (position == 0) {
            return HEADER;
        }
        if (position <= favorites) {
            return MY_SECTION;
        }
        return position == favorites + 1 ? MORE_SECTIONS : UNFAVORITED;
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the instructions header and the "more sections" header.
        return listViewModel.getCount() + 2;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER:
                return new BaseViewHolder<>(BaseRecyclerViewAdapter.inflateView(parent, R.layout.include_manage_sections_header));
            case MY_SECTION:
                return new BaseViewHolder<>(BaseRecyclerViewAdapter.inflateView(parent, R.layout.list_item_manage_section_my_section));
            case MORE_SECTIONS:
                return new BaseViewHolder<>(BaseRecyclerViewAdapter.inflateView(parent, R.layout.list_item_manage_sections_more_sections));
            // UNFAVORITED falls through to the default branch.
            default:
                return new BaseViewHolder<>(BaseRecyclerViewAdapter.inflateView(parent, R.layout.list_item_manage_section_unfavorited));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int index = modelIndex(position);
        // Header rows have no view model to bind.
        if (index < 0) {
            return;
        }
        ManageSectionViewModel viewModel = listViewModel.viewModelList.get(index);
        // The binding class tells the kind of row; only the other sections get a handler for their
        // add button.
        if (holder.binding instanceof ListItemManageSectionMySectionBinding) {
            ((ListItemManageSectionMySectionBinding) holder.binding).setViewModel(viewModel);
        } else {
            ((ListItemManageSectionUnfavoritedBinding) holder.binding).setViewModel(viewModel);
            ((ListItemManageSectionUnfavoritedBinding) holder.binding).setHandler(new OnFavoriteEventHandler(viewModel));
        }
        // Applies the new values now instead of on the next frame, so a recycled row never shows
        // the previous section.
        holder.binding.executePendingBindings();
    }

    /**
     * Drags my sections (all but the first) within my sections; a swipe takes one out of them.
     */
    final ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END) {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int position = viewHolder.getAdapterPosition();
            // Rows past 1 only: row 1 holds the first of my sections, which stays on top.
            // Returning 0 turns off both drag and swipe for headers and other sections.
            return getItemViewType(position) == MY_SECTION && position > 1 ? super.getMovementFlags(recyclerView, viewHolder) : 0;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            int target = to.getAdapterPosition();
            // The target must also be one of my sections past row 1, so a drag can't reach the
            // first slot, a header or the other sections.
            if (getItemViewType(target) != MY_SECTION || target <= 1) {
                return false;
            }
            // Both rows are converted to list indexes; every item stays a favorite, so renumbering
            // is enough and no sort is needed.
            Collections.swap(listViewModel.viewModelList, modelIndex(from.getAdapterPosition()), modelIndex(target));
            listViewModel.updatePositions();
            // from still reports its old row here, because the adapter is told of the move only by
            // this call.
            notifyItemMoved(from.getAdapterPosition(), target);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            ManageSectionViewModel viewModel = listViewModel.viewModelList.get(modelIndex(viewHolder.getAdapterPosition()));
            ManageSectionViewModel.deleteAndRemoveFavoriteExternal(viewModel.getModel());
            viewModel.setIsFavorited(false);
            // After the removal in moveTo, moreSectionsPosition - 1 is the index just past the
            // remaining favorites. With 3 of my sections, swiping the one at index 1 reinserts it
            // at index 2, first among the other sections.
            moveTo(viewModel, listViewModel.moreSectionsPosition - 1);
        }
    };
}
