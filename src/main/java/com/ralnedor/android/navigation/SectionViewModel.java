package com.ralnedor.android.navigation;

import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.sections.list.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a Section, copying its label and favorite flag at construction so that later changes to
 * the section are not reflected. Two view models count as equal when their sections' links are
 * equal.
 */
public final class SectionViewModel extends BaseViewModel<Section> {
    public String title;
    boolean isFavorited;

    public SectionViewModel(Section section) {
        super(section);
        title = section.label;
        isFavorited = section.isFavorited();
    }

    public static List<SectionViewModel> fromSections(List<Section> sections) {
        List<SectionViewModel> viewModels = new ArrayList<>();
        for (Section section : sections) {
            SectionViewModel sectionViewModel = new SectionViewModel(section);
            viewModels.add(sectionViewModel);
        }
        return viewModels;
    }

    /**
     * Returns false for a null argument or a null link on this side, unlike equals.
     */
    public final boolean isEqualTo(SectionViewModel sectionViewModel) {
        if (sectionViewModel != null) {
            Section left = getModel();
            Section right = sectionViewModel.getModel();
            if (left.link != null && left.link.equals(right.link)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object o) {
        // Link-based equality is what lets NavigationViewModel remove a favorite's duplicate from
        // the full list.
        return getModel().link.equals(((SectionViewModel) o).getModel().link);
    }
}
