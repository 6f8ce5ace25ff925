/*
 * Downloads a section's entries for offline reading, one at a time. A section response from the
 * owning controller fills a queue with its entries plus the non-linkout splash items.
 * loadNextEntry then pops entries, skips those already stored, and hands the rest to the HTML or
 * native-content helper controller, whose callback calls loadNextEntry again. Progress goes to
 * onEntryLoadedListener after each step. An empty queue or a failed section request ends the run
 * by deregistering receivers and closing the helpers. Each item callback acts on currentEntry, the
 * entry popped by the latest loadNextEntry call.
 */
package com.ralnedor.android.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.DataResponseError;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.data.SimpleDataReceiver;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.EntryWrapperFragment;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse;
import com.ralnedor.android.entry.nativecontent.EntryContentApiResponse_Table;
import com.ralnedor.android.sections.SectionApiResponse;
import com.ralnedor.android.sections.home.splash.SplashItem;
import com.ralnedor.android.utils.OfflineUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

public class OfflineControllerUtils<DataControllerType extends DataController<SectionApiResponse>> {
    private Context context;
    /**
     * Queue of entries still to fetch: addAll appends section results at the back, while push puts
     * splash items and re-queued entries at the front, and pop takes from the front.
     */
    private LinkedList<Entry> entriesToLoad = new LinkedList<>();

    /**
     * The entry whose fetch is pending; every item callback below logs and updates this entry.
     */
    private Entry currentEntry;
    /**
     * Queue size once the section response is processed; loadNextEntry derives progress from it.
     */
    private int totalEntriesToLoad;

    private SimpleDataReceiver<SectionApiResponse, DataControllerType> internalReceiver;
    private SimpleDataReceiver<String, OfflineHTMLDownloadDataController> internalEntryReceiver;
    private SimpleDataReceiver<EntryContentApiResponse, OfflineNativeContentDownloadDataController> internalNativeContentReceiver;

    OnEntryLoadedListener onEntryLoadedListener;

    private OfflineHTMLDownloadDataController currentHTMLDataController;
    private OfflineNativeContentDownloadDataController currentNativeContentDataController;

    /**
     * Registers three receivers: HTML results and native-content results from the two helper
     * controllers, and the section response from the owning controller.
     */
    public OfflineControllerUtils(Context context, DataControllerType dataControllerType) {
        this.context = context;
        currentHTMLDataController = new OfflineHTMLDownloadDataController(context);
        internalEntryReceiver = new SimpleDataReceiver<>(entryHtmlStringCallback, currentHTMLDataController);
        internalEntryReceiver.register();

        currentNativeContentDataController = new OfflineNativeContentDownloadDataController(context);
        internalNativeContentReceiver = new SimpleDataReceiver<>(entryNativeContentCallback, currentNativeContentDataController);
        internalNativeContentReceiver.register();

        internalReceiver = new SimpleDataReceiver<>(internalCallback, dataControllerType);
        internalReceiver.register();
    }

    public final IDataControllerCallback<SectionApiResponse> internalCallback = new DataControllerCallback<SectionApiResponse>() {
        @Override
        public void onSuccess(Intent requestIntent, SectionApiResponse sectionApiResponse) {
            // Worked order for results [R] and one splash with top [A, B] and bottom [C, D]:
            // addAll gives [R]; pushing C, D and then A, B gives [B, A, D, C, R].
            entriesToLoad.addAll(sectionApiResponse.getResultsWithoutLinkouts());
            for(Entry entry : new CopyOnWriteArrayList<>(sectionApiResponse.getResultsWithoutLinkouts())) {
                if (entry.getSplash_details() != null) {
                    if (entry.getSplash_details().getBottom() != null) {
                        for (SplashItem splashItem : entry.getSplash_details().getBottom()) {
                            if (!splashItem.linkout) {
                                // Each splash item that is not a linkout becomes a bare entry
                                // whose id is the last path segment of its URL and whose edition
                                // is the parent entry's.
                                entriesToLoad.push(new Entry().setId(Uri.parse(splashItem.url).getLastPathSegment()).setEdition_id(entry.getEdition_id()));
                            }
                        }
                    }

                    if (entry.getSplash_details().getTop() != null) {
                        for (SplashItem splashItem : entry.getSplash_details().getTop()) {
                            if (!splashItem.linkout) {
                                entriesToLoad.push(new Entry().setId(Uri.parse(splashItem.url).getLastPathSegment()).setEdition_id(entry.getEdition_id()));
                            }
                        }
                    }
                }
            }
            // Counted after all pushes, so the total includes the splash entries.
            totalEntriesToLoad = entriesToLoad.size();
            loadNextEntry();
        }

        @Override
        public void onFailure(DataResponseError error) {
            // Reports 0 of 0 with nothing queued, then releases the receivers and helper
            // controllers.
            if (onEntryLoadedListener != null) {
                onEntryLoadedListener.onEntryLoaded(0, 0);
            }
            prepareToStop();
        }

        @Override
        public void onEmpty() {
            if (onEntryLoadedListener != null) {
                onEntryLoadedListener.onEntryLoaded(0, 0);
            }
            prepareToStop();
        }
    };

    /**
     * Every outcome moves on to the next entry, so one bad entry never halts the run; only a
     * non-empty body is stored, as the entry's HTML blob.
     */
    public final IDataControllerCallback<String> entryHtmlStringCallback = new DataControllerCallback<String>() {
        @Override
        public void onSuccess(Intent requestIntent, String response) {
            if (!TextUtils.isEmpty(response)) {
                currentEntry.setHtmlBlob(response);
                currentEntry.async().update();
                FZLog.v(OfflineControllerUtils.class.getSimpleName(), "Caching entry html: " + currentEntry.getLabel());
            } else {
                FZLog.v(OfflineControllerUtils.class.getSimpleName(), "Failed to load entry html: " + currentEntry.getLabel());
            }
            loadNextEntry();
        }

        @Override
        public void onFailure(DataResponseError error) {
            FZLog.v(OfflineControllerUtils.class.getSimpleName(), "Failed to load entry: " + currentEntry.getLabel());
            loadNextEntry();
        }

        @Override
        public void onEmpty() {
            FZLog.v(OfflineControllerUtils.class.getSimpleName(), "Empty entry: " + currentEntry.getLabel());
            loadNextEntry();
        }
    };

    public final IDataControllerCallback<EntryContentApiResponse> entryNativeContentCallback = new DataControllerCallback<EntryContentApiResponse>() {
        @Override
        public void onSuccess(Intent requestIntent, EntryContentApiResponse response) {
            // A usable response is either saved with its images cached, or, when renderWithWeb
            // says the entry needs web rendering, the entry from forceRenderWithWeb goes to the
            // front of the queue and is popped by the loadNextEntry call below.
            if (!EntryContentApiResponse.isEmpty(response)) {
                if (EntryWrapperFragment.renderWithWeb(currentEntry, response)) {
                    entriesToLoad.push(currentEntry.forceRenderWithWeb());
                } else {
                    response.async().save();
                    OfflineUtils.cacheNativeContentImages(response);
                    FZLog.v(OfflineControllerUtils.class.getSimpleName(), "Caching native content: " + currentEntry.getLabel());
                }
            } else {
                FZLog.v(OfflineControllerUtils.class.getSimpleName(), "Failed to load native content: " + currentEntry.getLabel());
            }
            loadNextEntry();
        }

        @Override
        public void onFailure(DataResponseError error) {
            FZLog.v(OfflineControllerUtils.class.getSimpleName(), "Failed to load native content: " + currentEntry.getLabel());
            loadNextEntry();
        }

        @Override
        public void onEmpty() {
            FZLog.v(OfflineControllerUtils.class.getSimpleName(), "Empty native content: " + currentEntry.getLabel());
            loadNextEntry();
        }
    };

    /**
     * Pops the next entry, saves it, and starts a fetch only when nothing is stored for it.
     * Already-cached entries go straight on to the next one. An empty queue ends the run through
     * prepareToStop.
     */
    public final void loadNextEntry() {
        // Entries done so far: the popped entry counts once its fetch has answered, so the run
        // reports total of total only when the queue is empty and no fetch is pending.
        final int loaded = totalEntriesToLoad - entriesToLoad.size();
        // Also takes the stop branch when either helper controller is null.
        if (!entriesToLoad.isEmpty() && currentHTMLDataController != null && currentNativeContentDataController != null) {
            currentEntry = entriesToLoad.pop();
            // Saved each time it is popped, including entries that turn out to be cached.
            currentEntry.async().save();

            // Passes the 1-based index of this entry: popping the third of ten leaves seven, so 3
            // is passed.
            OfflineUtils.loadOfflineEntryImage(context, currentEntry, totalEntriesToLoad - entriesToLoad.size());

            if (currentEntry.isNative_support()) {
                boolean isDownloaded = false;
                try {
                    // Exactly one stored row counts as downloaded; a query error is logged and
                    // leaves isDownloaded false, so the content is fetched again.
                    isDownloaded = SQLite.selectCountOf(EntryContentApiResponse_Table.id)
                            .from(EntryContentApiResponse.class)
                            .where(EntryContentApiResponse_Table.id.eq(currentEntry.getId()))
                            .count() == 1;
                } catch (Exception e) {
                    FZLog.throwable(OfflineControllerUtils.class.getSimpleName(), e);
                }

                // Each cached entry in a row adds one nested call.
                if (isDownloaded) {
                    // The recursive call reports the progress itself.
                    loadNextEntry();
                    return;
                } else {
                    // Starts the native fetch; its answer arrives in entryNativeContentCallback,
                    // which calls loadNextEntry again.
                    currentNativeContentDataController.setCurrentEntryId(currentEntry.getId());
                }
            } else {
                // A non-native entry is skipped when hasOfflineData is true; otherwise its HTML is
                // fetched and comes back through entryHtmlStringCallback.
                if (currentEntry.hasOfflineData()) {
                    loadNextEntry();
                    return;
                } else {
                    currentHTMLDataController.setCurrentEntryId(currentEntry.getId());
                }
            }
        } else {
            prepareToStop();
        }

        // Reported once per call: 2 of 10 while the third entry is fetched, and 10 of 10 for ten
        // entries from the final empty-queue call.
        if (onEntryLoadedListener != null) {
            onEntryLoadedListener.onEntryLoaded(loaded, totalEntriesToLoad);
        }
    }

    /**
     * Ends the run: once the receivers are deregistered, later section or entry results no longer
     * reach the callbacks, and both helper controllers are closed.
     */
    public final void prepareToStop() {
        if (internalEntryReceiver != null) internalEntryReceiver.deregister();
        if (internalReceiver != null) internalReceiver.deregister();
        if (internalNativeContentReceiver != null) internalNativeContentReceiver.deregister();
        if (currentHTMLDataController != null) currentHTMLDataController.close();
        if (currentNativeContentDataController != null) currentNativeContentDataController.close();
    }
}
