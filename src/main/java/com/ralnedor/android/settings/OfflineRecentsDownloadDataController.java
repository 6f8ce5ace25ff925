/*
 * Adapts the recents data controller so the download service can queue it next to section
 * controllers. Entry progress reporting is delegated to OfflineControllerUtils, the section label
 * comes from a string resource, and closing first tells the utilities to stop.
 */
package com.ralnedor.android.settings;

import android.content.Context;

import com.ralnedor.android.R;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.entry.bookmarkrecent.RecentsDataController;
import com.ralnedor.android.sections.SectionApiResponse;

public class OfflineRecentsDownloadDataController extends RecentsDataController implements CommonDataControllerInterface<SectionApiResponse> {

    private static final String UNIQUE_ID = "OfflineRecentsDataController";
    private static final String FILTER_BOOKMARK_RETRIEVAL = "Filter:OfflineRecentsDataController";
    private OfflineControllerUtils<OfflineRecentsDownloadDataController> offlineControllerUtils;
    private Context context;

    public OfflineRecentsDownloadDataController(Context context, String baseUrl) {
        super(context, baseUrl);
        this.context = context;
        offlineControllerUtils = new OfflineControllerUtils<>(context, this);
    }

    /**
     * Returns the instance registered under UNIQUE_ID when the manager has one, otherwise a new
     * one built with the manager's base URL.
     */
    public static OfflineRecentsDownloadDataController getDataController(Context context) {
        OfflineRecentsDownloadDataController controller = (OfflineRecentsDownloadDataController)
                DataControllerManager.getDataControllerByName(OfflineRecentsDownloadDataController.UNIQUE_ID);
        if (controller == null) {
            controller = new OfflineRecentsDownloadDataController(context, DataControllerManager.getBaseUrl());
        }
        return controller;
    }

    @Override
    public void setEntryLoadedListener(OnEntryLoadedListener listener) {
        // Stored on the utilities object, which does the progress reporting; null detaches it.
        offlineControllerUtils.onEntryLoadedListener = listener;
    }

    @Override
    public String getSectionLabel() {
        // Read from resources on each call, so it follows the current locale.
        return context.getString(R.string.NavMenu_RecentArticles);
    }

    @Override
    public String getIntentFilterString() {
        // Unique filter string for this controller, kept apart from the other controllers'
        // filters.
        return FILTER_BOOKMARK_RETRIEVAL;
    }

    @Override
    public void close() {
        // The utilities are prepared to stop before the base controller closes.
        offlineControllerUtils.prepareToStop();
        super.close();
    }
}
