/*
 * Bookmark data controller used for offline download. It reuses the bookmark request and hands its
 * section response to an OfflineControllerUtils, which downloads each listed entry and reports
 * progress.
 */
package com.ralnedor.android.settings;

import android.content.Context;

import com.ralnedor.android.R;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.entry.bookmarkrecent.BookmarkDataController;
import com.ralnedor.android.sections.SectionApiResponse;

public class OfflineBookmarksDownloadDataController extends BookmarkDataController implements CommonDataControllerInterface<SectionApiResponse> {
    private static final String UNIQUE_ID = "OfflineBookmarkDataController";
    private static final String FILTER_BOOKMARK_RETRIEVAL = "Filter:OfflineBookmarkRetrievalDataController";

    private Context context;
    private OfflineControllerUtils<OfflineBookmarksDownloadDataController> offlineControllerUtils;

    public static OfflineBookmarksDownloadDataController getDataController(Context context) {
        // Reuses the controller registered under UNIQUE_ID; otherwise builds a new one with the
        // manager's base URL.
        OfflineBookmarksDownloadDataController dataController = (OfflineBookmarksDownloadDataController) DataControllerManager.getDataControllerByName(UNIQUE_ID);

        if (dataController == null) {
            dataController = new OfflineBookmarksDownloadDataController(context, DataControllerManager.getBaseUrl());
        }

        return dataController;
    }

    public OfflineBookmarksDownloadDataController(Context context, String baseUrl) {
        super(context, baseUrl);
        this.context = context;
        // Creating the helper registers its receivers against this controller, so the section
        // response is routed into the download chain.
        offlineControllerUtils = new OfflineControllerUtils<>(context, this);
    }

    @Override
    public String getIntentFilterString()  { return FILTER_BOOKMARK_RETRIEVAL; }

    @Override
    public void setEntryLoadedListener(OnEntryLoadedListener onEntryLoadedListener) {
        // Stored on the helper, which reports loaded and total counts through it.
        offlineControllerUtils.onEntryLoadedListener = onEntryLoadedListener;
    }

    @Override
    public String getSectionLabel() {
        return context.getString(R.string.NavMenu_Bookmarks);
    }

    @Override
    public void close() {
        // The helper goes first, so its receivers are deregistered and its download controllers
        // closed before this controller closes.
        offlineControllerUtils.prepareToStop();
        super.close();
    }
}
