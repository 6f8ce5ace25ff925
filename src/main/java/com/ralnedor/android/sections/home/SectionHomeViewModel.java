/*
 * Holds the section currently shown on the home screen and takes its title from that section's
 * label.
 */
package com.ralnedor.android.sections.home;

import com.ralnedor.android.sections.BaseSectionViewModel;
import com.ralnedor.android.sections.list.Section;

/**
 * View Model for the SectionHomeActivity
 */
public final class SectionHomeViewModel extends BaseSectionViewModel<SectionHomeViewModel> {
    Section currentSection;

    @Override
    public final String getTitle() {
        // With no current section the title is an empty string rather than null.
        return currentSection == null ? "" : currentSection.label;
    }
}
