/*
 * Wraps one section for the manage-sections screen as observable favorite, push and position
 * values, and writes changes to the stored favorite record. A single callback is attached to all
 * three observables. A position change on a favorited item saves the new order. A push toggle
 * tracks a metric, saves the flag and updates push registration. Static helpers create or delete a
 * section's favorite record and tell the section list controller.
 */
package com.ralnedor.android.sections.manage;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.widget.CompoundButton;

import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.push.PushUtils;
import com.ralnedor.android.sections.list.FavoriteSection;
import com.ralnedor.android.sections.list.FavoriteSection_Table;
import com.ralnedor.android.sections.list.Section;
import com.ralnedor.android.sections.list.SectionListDataController;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.List;

public final class ManageSectionViewModel extends BaseViewModel<Section> implements CompoundButton.OnCheckedChangeListener {

    public final ObservableBoolean isFavorited;
    public final ObservableBoolean isPushEnabled;
    public final ObservableInt position;
    public boolean shouldShowNotificationToggle;
    public String title;
    /**
     * Changes to isFavorited also reach this callback but match neither branch.
     */
    private final Observable.OnPropertyChangedCallback changedCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public final void onPropertyChanged(Observable sender, int propertyId) {
            // getModel().favoriteSection is dereferenced here, so it must be set whenever the item
            // is favorited.
            if (sender == position && isFavorited.get()) {
                final FavoriteSection tempFavoritedSection = getModel().favoriteSection;
                tempFavoritedSection.setOrder(position.get());
                tempFavoritedSection.async().save();
            } else if (sender == isPushEnabled) {
                AOLMetricsManager.sInstance.trackRootClick("navbar", "3 dot menu", "Manage Sections", "Toggle Push notifications", null);
                final FavoriteSection tempFavoritedSection = getModel().favoriteSection;
                tempFavoritedSection.setPushEnabled(isPushEnabled.get());
                tempFavoritedSection.async().save();
                PushUtils.setPushEnabled(isPushEnabled.get(), getModel());
            }
        }
    };

    /**
     * Builds one view model per section, in the same order; an empty list gives an empty list.
     */
    public static List<ManageSectionViewModel> fromSections(final List<Section> sections) {
        final List<ManageSectionViewModel> viewModels = new ArrayList<>();
        for (final Section section : sections) {
            viewModels.add(new ManageSectionViewModel(section));
        }
        return viewModels;
    }

    public ManageSectionViewModel(Section section) {
        super(section);
        // The toggle shows only when push is on for the device, the section has use_fiji set, and
        // the section carries every required push tag.
        shouldShowNotificationToggle = UAirship.shared().getPushManager().isPushEnabled()
                && section.use_fiji
                && PushUtils.hasAllPushRequiredTags(section);
        title = section.label;
        isFavorited = new ObservableBoolean(section.isFavorited());
        isFavorited.addOnPropertyChangedCallback(changedCallback);

        // Looks up the stored favorite by section link; querySingle yields null when none is
        // stored.
        final FavoriteSection favoriteSection = new Select().from(FavoriteSection.class)
                .where(FavoriteSection_Table.section_link.eq(section.link))
                .querySingle();
        // Push starts on only when a stored favorite exists with push enabled and use_fiji set,
        // and the section has the required tags.
        isPushEnabled = new ObservableBoolean(favoriteSection != null &&
                favoriteSection.isPushEnabled() &&
                favoriteSection.getSectionUse_Fiji() &&
                PushUtils.hasAllPushRequiredTags(section));
        isPushEnabled.addOnPropertyChangedCallback(changedCallback);
        // Starts at 0, and ObservableInt notifies only when set to a different value, so
        // setPosition(0) on a fresh item saves nothing.
        position = new ObservableInt();
        position.addOnPropertyChangedCallback(changedCallback);
    }

    public final void setPosition(int pos) {
        position.set(pos);
    }

    public final void setIsPushEnabled(boolean b) {
        isPushEnabled.set(b);
    }

    public final void setIsFavorited(boolean b) {
        isFavorited.set(b);
    }

    /**
     * Builds a favorite record for the selected edition with order sectionCount and attaches it to
     * the section. It then turns push on, saves the record in the background and passes it to the
     * section list controller under the section link.
     */
    public static void createAndSaveFavoriteExternal(Section section, int sectionCount) {
        final SelectedEditionDataController selectedEditionDataController = DataControllerManager.getDataController(SelectedEditionDataController.class);
        final FavoriteSection favoriteSection = FavoriteSection.fromSection(section, selectedEditionDataController.getSelectedEdition(), sectionCount);
        favoriteSection.setOrder(sectionCount);
        section.favoriteSection = favoriteSection;
        favoriteSection.setPushEnabled(true);
        PushUtils.setPushEnabled(true, section);
        favoriteSection.async().save();
        DataControllerManager.getDataController(SectionListDataController.class)
                .updateSectionForFavorite(section.link, favoriteSection);
    }

    /**
     * Expects section.favoriteSection to be set. Deletes it in the background, detaches it, turns
     * push off and clears the favorite in the section list controller.
     */
    public static void deleteAndRemoveFavoriteExternal(Section section) {
        section.favoriteSection.async().delete();
        section.favoriteSection = null;
        PushUtils.setPushEnabled(false, section);
        DataControllerManager.getDataController(SectionListDataController.class)
                .updateSectionForFavorite(section.link, null);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch state goes through isPushEnabled, so the property callback does the saving
        // and the push update.
        setIsPushEnabled(isChecked);
    }

    @Override
    public final boolean equals(Object o) {
        // Equal when the section links match; an argument that is not a ManageSectionViewModel
        // throws ClassCastException, and null throws NullPointerException.
        return ((ManageSectionViewModel) o).getModel().link.equals(getModel().link);
    }
}
