/*
 * Defers per-entry side effects (banner ad load, page-view tracking, recents save and app
 * indexing) until an EntryApiResponse carries the data each one needs. Each effect has a boolean
 * flag: callers set pendingAdLoad and pendingPageTracking, while saveToRecents and apiIndexing set
 * their own flags when data is missing. A later call to the matching process method checks the
 * flag and the response, clears the flag and runs the effect, so each setting of a flag leads to
 * at most one run. The GetType given at construction supplies the render, entry-type and source
 * attributes for analytics.
 */
package com.ralnedor.android.utils;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.util.FZLog;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.ralnedor.android.ads.BannerProviderListener;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.EntryApiResponse;
import com.ralnedor.android.entry.bookmarkrecent.RecentsDataController;
import com.ralnedor.android.entry.interfaces.GetEntry;
import com.ralnedor.android.entry.interfaces.GetType;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.metrics.TrackingObject;

public class PendingEntryDataUtils {
    // action api indexing helpers
    public static final class ApiIndexType {
        /**
         * Action codes for pendingApiIndexingInternal: START begins an app-index view and STOP
         * ends it; any other value does nothing.
         */
        public static final int START = 1;
        public static final int STOP = 2;

        protected ApiIndexType() {
        }
    }

    // flag to track if we still need to save to our db
    private boolean pendingRecentsSave = false;
    // flag to track if we still need to check for page tracking
    public boolean pendingPageTracking = false;
    // flag to track if we still need to check for an ad load
    public boolean pendingAdLoad = false;
    // flag to track if we still need to index the url
    private boolean pendingApiIndexing = false;
    private GetType getType;
    private GetEntry getEntry;

    public PendingEntryDataUtils(GetType getType, GetEntry getEntry) {
        this.getType = getType;
        this.getEntry = getEntry;
    }

    public final void processPendingBannerAdLoad(FragmentActivity callingActivity, EntryApiResponse response) {
        if (pendingAdLoad) {
            // loadBannerAdInternal reads response.modulous.flights directly, so this check keeps
            // it away from partial responses. When the check fails, the flag stays set for the
            // next response.
            if (callingActivity != null && response != null && response.modulous != null && response.modulous.flights != null) {
                FZLog.d(PendingEntryDataUtils.class.getSimpleName(), "processPendingAdLoad() - data available in api response");
                // The flag is cleared before loading, so a second call with the same response does
                // not load the banner again.
                pendingAdLoad = false;
                loadBannerAdInternal(callingActivity, response);
            } else {
                FZLog.d(PendingEntryDataUtils.class.getSimpleName(), "processPendingAdLoad() - data unavailable in api response");
            }
        }
    }

    public final void processingPendingTracking(final EntryApiResponse entryApiResponse, final boolean isNative) {
        if (pendingPageTracking) {
            // Without tracking data the flag stays set, so a later response can still trigger the
            // page view.
            if (entryApiResponse != null && entryApiResponse.tracking != null) {
                FZLog.d(PendingEntryDataUtils.class.getSimpleName(), "processingPendingTracking() - data available in api response");
                pendingPageTracking = false;
                trackEntryViewInternal(entryApiResponse, isNative);
            } else {
                FZLog.d(PendingEntryDataUtils.class.getSimpleName(), "processingPendingTracking() - data unavailable in api response");
            }
        }
    }

    public final void saveToRecents(final EntryApiResponse entryApiResponse) {
        Entry entry = null;
        if (entryApiResponse != null) {
            entry = entryApiResponse.getSingleResult();
        }

        // A null response, or one without a single result, only marks the save as pending; nothing
        // is written now.
        if (entry == null) {
            // save this later
            pendingRecentsSave = true;
            return;
        }

        RecentsDataController.getDataController(GlobalContext.getContext()).readEntry(entry);
    }

    public final void processingPendingRecentsSave(final EntryApiResponse entryApiResponse) {
        if (pendingRecentsSave) {
            // entryApiResponse must not be null here, because it is dereferenced before any check.
            if (entryApiResponse.getSingleResult() != null) {
                pendingRecentsSave = false;
                saveToRecents(entryApiResponse);
            }
        }
    }

    public final void trackEntryViewInternal(final EntryApiResponse apiResponse, final boolean isNative) {
        if (apiResponse != null) {
            // The Answers event is built and logged on the shared pool, while the page view below
            // is reported right away on the calling thread, so the two may happen in either order.
            AsyncUtils.poolExecutor.execute(new SafeRunnable() {
                @Override
                public void safeRun() throws Throwable {
                    ContentViewEvent customEvent = new ContentViewEvent();
                    customEvent.putContentId(apiResponse.getSingleResult().getId());
                    customEvent.putContentName(apiResponse.getSingleResult().getLabel().length() > 100 ? apiResponse.getSingleResult().getLabel().substring(0, 99) : apiResponse.getSingleResult().getLabel());
                    // missing answer types fall back to Web / Multi / Click
                    String edition = SelectedEditionDataController.getEdition();
                    GetType.AnswersType renderAnswersType = getType.getType();
                    // Render Type joins the edition and the render type name with a space.
                    customEvent.putCustomAttribute("Render Type", edition + " " + (renderAnswersType.renderType == null ? GetType.AnswersType.RenderType.Web : renderAnswersType.renderType).name());
                    GetType.AnswersType entryAnswersType = getType.getType();
                    customEvent.putCustomAttribute("Entry Type", (entryAnswersType.entryType == null ? GetType.AnswersType.EntryType.Multi : entryAnswersType.entryType).name());
                    GetType.AnswersType fromAnswersType = getType.getType();
                    customEvent.putCustomAttribute("From", (fromAnswersType.from == null ? GetType.AnswersType.From.Click : fromAnswersType.from).name());
                    Answers.getInstance().logContentView(customEvent);
                }
            });
            // This passes the entry and true as the last argument, whereas the section tracker
            // passes null and false.
            AOLMetricsManager.sInstance.onPageViewed(apiResponse.tracking, apiResponse.getSingleResult(), isNative, true);
        }
    }

    /**
     * activity must implement BannerProviderListener, since the cast is unchecked, and
     * response.modulous.flights must be non-null when online. Without a network the banner is
     * cleared instead of requested.
     */
    public static void loadBannerAdInternal(FragmentActivity activity, EntryApiResponse response) {
        if (NetworkUtils.haveNetworkConnection()) {
            String bannerAdFlight = response.modulous.flights.getBannerProvider();
            ((BannerProviderListener) activity).onBannerProviderReceived(bannerAdFlight, response);
        } else {
            ((BannerProviderListener) activity).clearBanner();
        }
    }

    // action indexing
    public final void apiIndexing(EntryApiResponse response, int action) {
        // Indexing needs the tracking data for its title and URL. Only the flag is remembered, so
        // the caller must pass the action again to processPendingApiIndexing.
        if (response != null && response.tracking != null) {
            // process right away
            pendingApiIndexingInternal(response, action);
            return;
        }

        // save for later
        pendingApiIndexing = true;
    }

    public final void processPendingApiIndexing(EntryApiResponse response, int action) {
        if (pendingApiIndexing) {
            if (response != null && response.tracking != null) {
                FZLog.d(PendingEntryDataUtils.class.getSimpleName(), "processPendingApiIndexing() - data available in api response");
                pendingApiIndexing = false;
                pendingApiIndexingInternal(response, action);
            } else {
                FZLog.d(PendingEntryDataUtils.class.getSimpleName(), "processPendingApiIndexing() - data unavailable in api response");
            }
        }
    }

    /**
     * Does nothing when no Action could be built or DataControllerManager.testMode is set. The API
     * call uses the Google API client held by AOLMetricsManager.
     */
    private static void pendingApiIndexingInternal(EntryApiResponse response, int actionType) {
        Action action = getAction(response.tracking);
        if (action != null && !DataControllerManager.testMode) {
            try {
                switch (actionType) {
                    case ApiIndexType.START:
                        AppIndex.AppIndexApi.start(AOLMetricsManager.sInstance.googleApiClient, action);
                        break;
                    case ApiIndexType.STOP:
                        AppIndex.AppIndexApi.end(AOLMetricsManager.sInstance.googleApiClient, action);
                        break;
                }
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the indexing API is logged rather than
                // propagated.
                FZLog.throwable(PendingEntryDataUtils.class.getSimpleName(), e);
            }
        }
    }

    /**
     * Builds a completed schema.org ViewAction whose object is named from the page name and linked
     * to the "dL_url" value in the tracking data layer. Any exception, such as a null tracking
     * object, yields null.
     */
    private static Action getAction(TrackingObject trackingObject) {
        Action action = null;

        try {
            String mTitle = trackingObject.getDataLayerPageName();
            Uri mUrl = Uri.parse(trackingObject.data_layer.get("dL_url"));

            Thing mObject = new Thing.Builder()
                    .setName(mTitle)
                    .setDescription("")
                    .setUrl(mUrl)
                    .build();

            action = new Action.Builder("http://schema.org/ViewAction")
                    .setObject(mObject)
                    .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                    .build();
        } catch (Exception e) {
        }

        return action;
    }
}
