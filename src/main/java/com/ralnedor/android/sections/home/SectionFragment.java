/*
 * Fragment that shows one section from the section list, with the Section passed as a serializable
 * argument. onViewCreated restores the section before initializing the data controller, because
 * retrieveDataController asks the section list controller for the controller of that section. An
 * overlay flag, defaulting to true, is kept in arguments and saved state. When this fragment is
 * its SectionHomeActivity's current page, the flag drives whether the app bar expands on page
 * selection and when showOverlay is called.
 */
package com.ralnedor.android.sections.home;

import android.os.Bundle;
import android.view.View;

import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.base.args.Argument;
import com.ralnedor.android.base.args.BooleanArgument;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.sections.BaseSectionDisplayFragment;
import com.ralnedor.android.sections.BaseSectionViewModel;
import com.ralnedor.android.sections.SectionDataController;
import com.ralnedor.android.sections.list.Section;
import com.ralnedor.android.sections.list.SectionListApiResponse;
import com.ralnedor.android.sections.list.SectionListDataController;

import java.util.List;

@SuppressWarnings("ConstantConditions")
public final class SectionFragment extends BaseSectionDisplayFragment {
    private Argument<Section> section;
    BooleanArgument overlaysShowing;

    @Override
    protected final BaseSectionViewModel createListViewModel() {
        return new SectionHomeViewModel();
    }

    /**
     * Finds the stored section whose link matches this controller's section link, falling back to
     * the first section. For example, link "sports" among [home, news] picks home. currentSection
     * is assigned only when the section list has stored data; a null results list assigns null.
     */
    @Override
    protected final void initializeViewModel(BaseSectionViewModel viewModel_) {
        SectionHomeViewModel viewModel = (SectionHomeViewModel) viewModel_;
        String sectionLinkId = ((SectionDataController) getDataController()).getSectionLink();
        Section currentSection = null;
        //noinspection unchecked
        SectionListDataController sectionListDataController = DataControllerManager.getDataController(SectionListDataController.class);
        SectionListApiResponse sectionListApiResponse = sectionListDataController.getStoredData();
        if (!sectionListDataController.isEmpty(sectionListApiResponse)) {

            List<Section> sections = sectionListApiResponse.getResults();
            if (sections != null) {
                for (Section section : sections) {
                    if (section.link.equals(sectionLinkId)) {
                        currentSection = section;
                        break;
                    }
                }

                if (currentSection == null && !sections.isEmpty()) {
                    currentSection = sections.get(0);
                }
            }
            viewModel.currentSection = currentSection;
        }
    }

    @Override
    protected final DataController retrieveDataController(Class dataControllerClass) {
        // Depends on the section argument being set, so it must run after the argument setup in
        // onViewCreated.
        return DataControllerManager.getDataController(SectionListDataController.class)
                .getDataControllerForSection(getSection());
    }

    public static SectionFragment newInstance(Section section) {
        SectionFragment sectionFragment = new SectionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SectionFragment:Section", section);
        sectionFragment.setArguments(bundle);
        return sectionFragment;
    }

    @Override
    public final Class<SectionDataController> getDataControllerClass() {
        return SectionDataController.class;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        section = new Argument<>(getArguments(), Section.class, "SectionFragment:Section");
        section.onRestoreInstanceState(savedInstanceState);

        initializeDataController(savedInstanceState);

        // Defaults to showing overlays. The saved value is restored only when the controller
        // already holds stored data, so a first load without data keeps the default of true.
        overlaysShowing = new BooleanArgument(getArguments(), "SectionHomeActivity:overlaysState", true);
        // Reads baseSectionDataController, so this step comes after initializeDataController.
        if (baseSectionDataController.hasStoredData()) {
            overlaysShowing.onRestoreInstanceState(savedInstanceState);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        section.onSaveInstanceState(outState);
        overlaysShowing.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onPageSelected() {
        super.onPageSelected();

        // Expands the app bar only when the host is SectionHomeActivity and this fragment is its
        // current one, so pages off screen leave the app bar alone.
        if(((BaseActivity) getActivity()) instanceof SectionHomeActivity) {
            if (((SectionHomeActivity) ((BaseActivity) getActivity())).getCurrentFragment() == this) {
                ((SectionHomeActivity) ((BaseActivity) getActivity())).expandAppBar(overlaysShowing.get());
            }
        }
    }

    @Override
    public final void showOverlay() {
        // The flag is set before the check below, so it is kept even when this fragment is not the
        // current page and later applies in onPageSelected.
        overlaysShowing.set(true);

        if(((BaseActivity) getActivity()) instanceof SectionHomeActivity) {
            if (((SectionHomeActivity) ((BaseActivity) getActivity())).getCurrentFragment() == this) {
                ((SectionHomeActivity) ((BaseActivity) getActivity())).expandAppBar(overlaysShowing.get());
            }
        }
    }

    public final Section getSection() {
        return section.get();
    }
}
