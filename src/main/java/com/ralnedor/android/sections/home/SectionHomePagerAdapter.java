/*
 * Backs the home screen's pager with one SectionFragment per favorited section.
 * updateSectionFromDataController asks SectionListDataController for the favorites, and
 * FavoriteListener swaps in the returned list, refreshes the pager and, when the count changed,
 * reselects a valid page on the activity. getItemPosition and destroyItem work together: fragments
 * whose section has left the list are dropped along with their saved state.
 */
package com.ralnedor.android.sections.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.api.SectionListApiDataStore;
import com.ralnedor.android.base.widget.FragmentStatePagerAdapter2;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.sections.list.Section;
import com.ralnedor.android.sections.list.SectionListDataController;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class handles the Pager of favorited sections for the SectionHomeActivity
 */
public final class SectionHomePagerAdapter extends FragmentStatePagerAdapter2 {
    /**
     * This list is replaced wholesale by FavoriteListener rather than edited in place.
     */
    CopyOnWriteArrayList<Section> favoritedSections;
    private SectionHomeActivity sectionHomeActivity;

    public SectionHomePagerAdapter(final FragmentManager fm, SectionHomeActivity sectionHomeActivity) {
        super(fm);
        this.favoritedSections = new CopyOnWriteArrayList<>();
        this.sectionHomeActivity = sectionHomeActivity;
    }

    /**
     * Matches on the section's link and returns -1 when no favorited section has that link.
     */
    public final int getSectionPositionForId(String sectionId) {
        for (int i = 0; i < favoritedSections.size(); i++) {
            if (favoritedSections.get(i).link.equals(sectionId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Holds the adapter and activity weakly, so a pending favorites request doesn't keep them
     * alive.
     */
    private static final class FavoriteListener extends SectionListApiDataStore.FavoriteListenerImpl {
        private WeakReference<SectionHomePagerAdapter> sectionHomePagerAdapterWeakReference;
        private WeakReference<SectionHomeActivity> sectionHomeActivityWeakReference;

        public FavoriteListener(SectionHomePagerAdapter sectionHomePagerAdapter, SectionHomeActivity sectionHomeActivity) {
            sectionHomePagerAdapterWeakReference = new WeakReference<>(sectionHomePagerAdapter);
            sectionHomeActivityWeakReference = new WeakReference<>(sectionHomeActivity);
        }

        @Override
        public final void safeOnFavoritesRetrieved(List<Section> dbSavedSections) {
            if (dbSavedSections != null) {
                // The old size is captured before the swap so a change in the number of favorites
                // can be detected.
                int previousCount = sectionHomePagerAdapterWeakReference.get().favoritedSections.size();
                sectionHomePagerAdapterWeakReference.get().favoritedSections = new CopyOnWriteArrayList<>(dbSavedSections);
                sectionHomePagerAdapterWeakReference.get().notifyDataSetChanged();
                if (previousCount != dbSavedSections.size()) {
                    SectionHomeActivity sectionHomeActivity = sectionHomeActivityWeakReference.get();
                    FZLog.d(SectionHomeActivity.class.getSimpleName(), "Current Page: " + sectionHomeActivity.currentPage);
                    // Keeps the current page if it is still in range, otherwise moves to the last
                    // page, or to 0 when the list is empty. For example, with currentPage 4 and
                    // three sections left, page 2 is selected.
                    if (sectionHomeActivity.currentPage < dbSavedSections.size()) {
                        sectionHomeActivityWeakReference.get().onPageSelected(sectionHomeActivityWeakReference.get().currentPage);
                    } else if (dbSavedSections.size() > 0) {
                        sectionHomeActivityWeakReference.get().onPageSelected(dbSavedSections.size() - 1);
                    } else {
                        sectionHomeActivityWeakReference.get().onPageSelected(0);
                    }
                }
            }

        }
    }

    @Override
    public final Fragment getItem(final int position) {
        return SectionFragment.newInstance(favoritedSections.get(position));
    }

    @Override
    public final int getCount() {
        return (favoritedSections == null) ? 0 : favoritedSections.size();
    }

    @Override
    public final long getItemId(final int position) {
        // The ID is the hash of the section's link, so a section keeps its ID when its position
        // shifts.
        return this.favoritedSections.get(position).link.hashCode();
    }

    @Override
    public final int getItemPosition(final Object object) {
        // Returns the section's new index, or POSITION_NONE once it is no longer favorited, which
        // tells the pager to remove that fragment after notifyDataSetChanged.
        return object instanceof SectionFragment && this.favoritedSections.contains(((SectionFragment) object).getSection()) ?
                this.favoritedSections.indexOf(((SectionFragment) object).getSection()) : POSITION_NONE;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        super.destroyItem(container, position, object);
        //Drop the saved state of sections that are no longer favorited
        if (!this.favoritedSections.contains(((SectionFragment) object).getSection())) {
            // Clears the saved state at this position so a different section placed there later
            // does not restore the removed section's state.
            this.mSavedState.set(position, null);
        }
    }

    public final void updateSectionFromDataController() {
        SectionListDataController sectionListDataController = DataControllerManager.getDataController(SectionListDataController.class);
        // The adapter's favorites and the page selection are updated only when the listener
        // receives the result.
        sectionListDataController.getFavoritedSections(new FavoriteListener(this, sectionHomeActivity));
    }
}
