/*
 * Binds edition rows in a RecyclerView list. Each row gets its EditionListViewModel. When a
 * selected edition is stored, the row also gets a selected flag, set by comparing its model id
 * with the stored edition's id.
 */
package com.ralnedor.android.edition;

import android.view.ViewGroup;

import com.ralnedor.android.R;
import com.ralnedor.android.base.widget.BaseRecyclerViewAdapter;
import com.ralnedor.android.base.widget.BaseViewHolder;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.databinding.ListItemEditionBinding;
import com.ralnedor.android.edition.list.EditionListViewModel;

public final class EditionAdapter extends BaseRecyclerViewAdapter<EditionListViewModel, BaseViewHolder<ListItemEditionBinding>, ListItemEditionBinding> {

    @Override
    protected void onBindViewHolder(BaseViewHolder<ListItemEditionBinding> holder, EditionListViewModel item, int position) {
        EditionListViewModel editionListViewModel = item;
        holder.binding.setEdition(editionListViewModel);
        // The stored data is checked for null before the next line reads it. With nothing stored,
        // setSelected is not called for this row.
        if (DataControllerManager.getDataController(SelectedEditionDataController.class).getStoredData() != null) {
            holder.binding.setSelected(editionListViewModel.getModel().getId().equals(DataControllerManager.getDataController(SelectedEditionDataController.class).getStoredData().edition.getId()) ? true : false);
        }
    }

    @Override
    public BaseViewHolder<ListItemEditionBinding> onCreateItemViewHolder(ViewGroup parent) {
        // Each new holder wraps a view inflated from list_item_edition into the given parent.
        return new BaseViewHolder<>(inflateView(parent, R.layout.list_item_edition));
    }
}
