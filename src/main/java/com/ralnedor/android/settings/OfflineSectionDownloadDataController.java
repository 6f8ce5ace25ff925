/*
 * Downloads the entries of one section for offline use. The constructor keys the controller by the
 * section's link, the data store is built around the same section, and the fetcher asks the
 * section API for that section within the currently selected edition. Entry-progress listening and
 * shutdown are handled by an OfflineControllerUtils instance, which is told to prepare to stop
 * before the base controller closes.
 */
package com.ralnedor.android.settings;

import android.content.Context;

import com.ralnedor.android.api.ApiDataStore;
import com.ralnedor.android.data.ApiDataController;
import com.ralnedor.android.data.ApiDataFetcher;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.DataFetcher;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.sections.SectionApi;
import com.ralnedor.android.sections.SectionApiResponse;
import com.ralnedor.android.sections.SectionDataController;
import com.ralnedor.android.sections.list.Section;

/**
 * Data controller which downloads the entries for the given {@link Section}.
 */

public class OfflineSectionDownloadDataController extends ApiDataController<SectionApiResponse, Entry>
    implements CommonDataControllerInterface<SectionApiResponse>
{

    public final static String FILTER_SECTION = "Filter:OfflineSectionDownloadDataController";

    /**
     * @param sectionLink
     *         The link to the section.
     *
     * @return The unique id to access this data controller for the given {@link Section}.
     */
    public static String getUniqueId(final String sectionLink)
    {
        // The id depends only on the link, so a link of "/news" gives
        // "OfflineSectionDownloadDataController:/news", and two sections with the same link share
        // one id.
        return "OfflineSectionDownloadDataController:" + sectionLink;
    }

    private Section section;

    private OfflineControllerUtils<OfflineSectionDownloadDataController> offlineControllerUtils;

    public OfflineSectionDownloadDataController(final Context context, final String baseUrl, final Section section)
    {
        // The id is computed from section.link before the field is assigned, so a null section
        // fails here rather than later.
        super(context, baseUrl, getUniqueId(section.link), false);
        this.section = section;

        // The utils object receives this controller while it is still being constructed, after the
        // section field is set.
        this.offlineControllerUtils = new OfflineControllerUtils<>(context, this);
    }

    @Override
    public void setEntryLoadedListener(final OnEntryLoadedListener entryLoadedListener)
    {
        // The listener is stored on the utils object, not on this controller, so progress
        // callbacks reach it through that object.
        this.offlineControllerUtils.onEntryLoadedListener = entryLoadedListener;
    }

    @Override
    public String getSectionLabel()
    {
        return this.section.label;
    }

    @Override
    protected ApiDataStore<SectionApiResponse, Entry> createDataStore()
    {
        // The store is built from the section passed to the constructor, so it is bound to that
        // single section.
        return new SectionDataController.SectionApiDataStore(this.section);
    }

    @Override
    protected DataFetcher<SectionApiResponse> createDataFetcher()
    {
        return new ApiDataFetcher<SectionApiResponse>(getBaseUrl(), getCallback())
        {

            private SectionApi api;

            @Override
            protected final void createApi()
            {
                // call() uses this api field, so it depends on createApi having run first; until
                // then api is null.
                this.api = this.restAdapter.create(SectionApi.class);
            }

            @Override
            public final void call()
            {
                // The edition is looked up on each call rather than stored, so a change of
                // selected edition affects every later download.
                final SelectedEditionDataController edController = DataControllerManager.getDataController(
                    SelectedEditionDataController.class);

                // The request runs asynchronously and its result is delivered to retrofitCallback,
                // which is bound to getCallback() from the enclosing controller.
                this.api.loadSection(edController.getSelectedEdition().getId(), section.type, section.id).enqueue(retrofitCallback);
            }
        };
    }

    @Override
    protected String getIntentFilterString()
    {
        return FILTER_SECTION;
    }

    @Override
    public void close()
    {
        // The utils object is prepared to stop before the base close runs.
        this.offlineControllerUtils.prepareToStop();
        super.close();
    }
}
