/*
 * Keeps the manage-section view models built from sections and the index where the non-favorited
 * ones begin. unMove puts back previousSort, renumbers it and notifies listeners, and sets a
 * one-shot flag that isPositionChange reports and then clears.
 */
package com.ralnedor.android.sections.manage;

import com.ralnedor.android.base.viewmodel.ListBasedViewModel;
import com.ralnedor.android.sections.list.Section;

import java.util.List;

public final class ManageSectionListViewModel extends ListBasedViewModel<ManageSectionListViewModel, ManageSectionViewModel, Section> {

    // index in the sections list of the first non-favorited section
    int moreSectionsPosition = -1;
    /**
     * Order that unMove puts back; null means there is nothing to restore.
     */
    List<ManageSectionViewModel> previousSort;
    boolean isPositionChangeFlag = false;

    @Override
    protected final List<ManageSectionViewModel> convertFromModelList(List<Section> list) {
        return ManageSectionViewModel.fromSections(list);
    }

    public final void unMove() {
        if (previousSort != null) {
            viewModelList = previousSort;
            updatePositions();
            isPositionChangeFlag = true;
            fireOnViewModelChangeListeners();
            // Cleared so that a second unMove does nothing.
            previousSort = null;
        }
    }

    public final void updatePositions() {
        if (viewModelList != null) {
            moreSectionsPosition = -1;
            for (int i = 0; i < viewModelList.size(); i++) {
                final ManageSectionViewModel viewModel = viewModelList.get(i);
                viewModel.setPosition(i);
                // Numbering stops at the first non-favorited item: for fav, fav, plain, plain it
                // sets positions 0 to 2 and moreSectionsPosition 2. If every item is favorited the
                // loop ends and the marker becomes the list size.
                if (moreSectionsPosition == -1 && !viewModel.isFavorited.get()) {
                    moreSectionsPosition = i;
                    return;
                }
            }
            moreSectionsPosition = viewModelList.size();
        }
    }

    public final boolean isPositionChange() {
        try {
            return isPositionChangeFlag;
        } finally {
            // The finally block clears the flag after the return value is read, so each change is
            // reported once.
            isPositionChangeFlag = false;
        }
    }
}
