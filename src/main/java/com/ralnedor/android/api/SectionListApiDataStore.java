/*
 * Stores a section list response and adds its edition info to the shared fields, so that get can
 * put it back on the rebuilt response.
 */
package com.ralnedor.android.api;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.edition.EditionInfo;
import com.ralnedor.android.sections.list.Section;
import com.ralnedor.android.sections.list.SectionListApiResponse;

import java.util.List;

public abstract class SectionListApiDataStore extends ApiDataStore<SectionListApiResponse,Section> {

    public EditionInfo editionInfo;

    @Override
    public void store(final SectionListApiResponse data) {
        // Edition info is read before the base fields are stored, so data must be non-null here.
        editionInfo = data.getEditionInfo();
        super.store(data);
    }

    @Override
    public final SectionListApiResponse get() {
        final SectionListApiResponse apiResponse = super.get();
        // createInstance receives only results, modulous and tracking, so the edition info has to
        // be attached again here.
        apiResponse.results.edition_info = editionInfo;
        return apiResponse;
    }

    public interface FavoriteListener {
        void onFavoritesRetrieved(final List<Section> favoriteSectionList);
    }

    /**
     * Wraps the favorites callback so that any exception from safeOnFavoritesRetrieved is logged
     * under this store's class name and does not reach the caller.
     */
    public static abstract class FavoriteListenerImpl implements FavoriteListener {

        @Override
        public final void onFavoritesRetrieved(List<Section> favoriteSectionList) {
            try {
                safeOnFavoritesRetrieved(favoriteSectionList);
            } catch (final Exception e) {
                FZLog.throwable(SectionListApiDataStore.class.getSimpleName(), e);
            }
        }

        public abstract void safeOnFavoritesRetrieved(List<Section> favoriteSectionList);
    }

}
