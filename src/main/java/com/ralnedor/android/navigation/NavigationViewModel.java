/*
 * Holds the drawer's sections with favorites first, then the rest in their original order. It also
 * tracks the selected section and the index where the first non-favorited entry sits, which the
 * adapter uses to split rows from the more-sections group.
 */
package com.ralnedor.android.navigation;

import com.ralnedor.android.base.viewmodel.ListBasedViewModel;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.sections.list.Section;
import com.ralnedor.android.sections.list.SectionListDataController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NavigationViewModel extends ListBasedViewModel<NavigationViewModel, SectionViewModel, Section> {
    private List<Section> favoritedSections;
    SectionViewModel selectedSection;
    boolean hasMoreSections = false;
    public int moreSectionsPosition = -1;

    public final void setModelListSync(List<Section> watched, List<Section> sections) {
        // setViewModelList reads favoritedSections, so it is assigned before the base method runs.
        this.favoritedSections = watched;
        super.setModelListSync(sections);
    }

    @Override
    protected final void setViewModelList(List<SectionViewModel> modelsList) {
        this.viewModelList.clear();
        // A null list is treated as empty.
        List list = modelsList == null ? new ArrayList() : modelsList;
        CopyOnWriteArrayList<SectionViewModel> copyArray = new CopyOnWriteArrayList<>(list);
        // Each favorite is added in the given order and then removed from the copy by link
        // equality, so it does not appear twice. Sections [a, b, c] with favorites [c] give [c, a,
        // b].
        for (Section watched : this.favoritedSections) {
            SectionViewModel viewModel = new SectionViewModel(watched);
            this.viewModelList.add(viewModel);
            copyArray.remove(viewModel);
        }
        this.viewModelList.addAll(copyArray);
        this.setSelectedSection(DataControllerManager.getDataController(SectionListDataController.class)
                .getSelectedSectionLink());
    }

    @Override
    protected final List<SectionViewModel> convertFromModelList(List<Section> modelsList) {
        return SectionViewModel.fromSections(modelsList);
    }

    /**
     * Finds the entry whose link matches; if several match, the last one wins. An unmatched link
     * leaves the old selection in place. It also records the first entry whose own isFavorited
     * flag is false as moreSectionsPosition. An empty list changes nothing, but listeners still
     * fire.
     */
    public final void setSelectedSection(String currentSection) {
        if (this.viewModelList != null && !this.viewModelList.isEmpty()) {
            this.hasMoreSections = false;
            for (int i = 0; i < this.viewModelList.size(); i++) {
                SectionViewModel sectionViewModel = this.viewModelList.get(i);
                if (sectionViewModel.getModel().link.equals(currentSection)) {
                    this.selectedSection = sectionViewModel;
                }
                // If no entry is unfavorited, hasMoreSections stays false and moreSectionsPosition
                // keeps its previous value.
                if (!sectionViewModel.isFavorited && !this.hasMoreSections) {
                    this.hasMoreSections = true;
                    this.moreSectionsPosition = i;
                }
            }
        }
        this.fireOnViewModelChangeListeners();
    }
}
