/*
 * Downloads content for offline reading by working through a queue of data controllers one at a
 * time. The queue holds one controller per favourite section of the selected edition, in favourite
 * order, followed by a bookmarks controller and a recents controller when those tables have rows.
 * onStartCommand builds the queue, beginNext starts the head controller, and the shared
 * onEntryLoadedListener calls beginNext again when that controller finishes, until the queue is
 * empty. stopWithCleanup is the single exit path. A bound client gets a Binder that can attach one
 * DownloadListener and read the package-private progress fields directly.
 */
package com.ralnedor.android.settings;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.entry.bookmarkrecent.BookmarkedEntry;
import com.ralnedor.android.entry.bookmarkrecent.RecentEntry;
import com.ralnedor.android.sections.list.FavoriteSection;
import com.ralnedor.android.sections.list.FavoriteSection_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class OfflineDownloadIntentService extends Service {
    /**
     * True from the moment a start intent builds the queue until stopWithCleanup runs; while it is
     * true, further start intents are ignored.
     */
    boolean isDownloading;
    /**
     * Queue size when the run started, so it counts the bookmarks and recents controllers as well
     * as sections: three favourites plus bookmarks gives 4.
     */
    int totalFavoriteSections;
    /**
     * Controller whose request is in flight; null before the first beginNext, between controllers
     * and after a stop.
     */
    CommonDataControllerInterface currentDataController;
    /**
     * Pending controllers in download order; beginNext removes from the front.
     */
    final List<CommonDataControllerInterface> dataControllersToLoad = new ArrayList<>();

    /**
     * Set by stopWithCleanup and cleared on a new start, so late callbacks from a closed
     * controller cannot advance the queue.
     */
    private boolean isStopping;

    @Override
    public IBinder onBind(final Intent intent) {
        return new Binder();
    }

    public final class Binder extends android.os.Binder {
        /**
         * Lets a bound client read isDownloading, the current controller and the queue to rebuild
         * progress after attaching.
         */
        final OfflineDownloadIntentService service = OfflineDownloadIntentService.this;

        public final void setDownloadListener(DownloadListener listener) {
            // Replaces any previous listener, because only one is held; passing null detaches the
            // client.
            OfflineDownloadIntentService.this.listener = listener;
        }
    }

    /**
     * Every call site checks for null, since no client may be bound.
     */
    DownloadListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This result is returned only when the intent is null; any real intent returns
        // START_NOT_STICKY below.
        final int startCommand = super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            // Only the presence of the extra matters; its boolean value is never read, and a stop
            // is processed even if nothing is running.
            if (intent.hasExtra("OfflineDownloadService:stop!")) {
                stopWithCleanup();
            } else if (!isDownloading) {
                try {
                    if (listener != null) {
                        listener.onServiceStatusChanged(true);
                    }
                    // Cleared before the queue is built so that beginNext is not blocked by an
                    // earlier stop.
                    isStopping = false;
                    isDownloading = true;

                    FZLog.d(OfflineDownloadTaskService.class.getSimpleName(), "Starting Offline Downloading");
                    // Favourites are limited to the selected edition's id and sorted ascending by
                    // favorite_order, which fixes the section download order.
                    final List<FavoriteSection> favoriteSections = SQLite.select().from(FavoriteSection.class)
                            .where(FavoriteSection_Table.edition_id.eq(DataControllerManager.getDataController(SelectedEditionDataController.class).getSelectedEdition().getId()))
                            .orderBy(FavoriteSection_Table.favorite_order, true)
                            .queryList();
                    // Leftover controllers from an earlier run are closed before the list is
                    // cleared so they stop loading.
                    for (CommonDataControllerInterface dataController : dataControllersToLoad) {
                        dataController.close();
                    }
                    dataControllersToLoad.clear();
                    for (FavoriteSection favoriteSection : favoriteSections) {
                        dataControllersToLoad.add(new OfflineSectionDownloadDataController(this, DataControllerManager.getBaseUrl(), FavoriteSection.toSection(favoriteSection)));
                    }
                    // Bookmarks and recents are queued only when their tables have rows, and
                    // always after every section.
                    final long bookmarksCount = SQLite.selectCountOf().from(BookmarkedEntry.class).where().count();
                    if (bookmarksCount > 0L) {
                        // Reuses an already registered instance when one exists instead of
                        // creating a second.
                        dataControllersToLoad.add(OfflineBookmarksDownloadDataController.getDataController(this));
                    }
                    final long recentCount = SQLite.selectCountOf().from(RecentEntry.class).where().count();
                    if (recentCount > 0L) {
                        dataControllersToLoad.add(OfflineRecentsDownloadDataController.getDataController(this));
                    }

                    // Fixed here, because beginNext shrinks the queue but position is computed
                    // against this total.
                    totalFavoriteSections = dataControllersToLoad.size();

                    // An edition with no favourites and no saved entries ends the run at once
                    // instead of starting a controller.
                    if (!dataControllersToLoad.isEmpty()) {
                        FZLog.d(OfflineDownloadTaskService.class.getSimpleName(), "SectionListDataController has: %1s datacontrollers", dataControllersToLoad.size());
                        beginNext();
                    } else {
                        FZLog.d(OfflineDownloadIntentService.class.getSimpleName(), "No favorite sections found. Won't download anything");
                        stopWithCleanup();
                    }
                } catch (Exception e) {
                    FZLog.throwable(OfflineDownloadIntentService.class.getSimpleName(), e);
                    FZLog.d(OfflineDownloadIntentService.class.getSimpleName(), "No favorite sections found. Won't download anything");
                    stopWithCleanup();
                }
            }
            // With START_NOT_STICKY the system does not recreate the service for this command
            // after killing it.
            return START_NOT_STICKY;
        }

        return startCommand;
    }

    private void beginNext() {
        // Stops a controller's completion callback from starting another controller after a stop.
        if (isStopping) {
            return;
        }
        if (!dataControllersToLoad.isEmpty()) {
            // Taking index 0 makes the queue first-in first-out.
            currentDataController = dataControllersToLoad.remove(0);
            if (listener != null) {
                // Position is counted after removal: with a total of 4 and 3 left, the first
                // controller reports 1 of 4, and the last reports 4 of 4.
                listener.onSectionProgressChanged(currentDataController.getSectionLabel(), totalFavoriteSections - dataControllersToLoad.size(), totalFavoriteSections);
            }
            // The listener is attached before requestData so no progress report is missed.
            currentDataController.setEntryLoadedListener(onEntryLoadedListener);
            currentDataController.requestData();
            FZLog.d(OfflineDownloadTaskService.class.getSimpleName(), "Requesting data from %1s", currentDataController.getUniqueName());
        } else {
            // An empty queue means every controller finished, so the run ends normally.
            stopWithCleanup();
        }
    }

    /**
     * Shared end for stop intents, empty queues, setup errors, finished runs and onDestroy;
     * running it twice finds nothing left to close.
     */
    private void stopWithCleanup() {
        if (listener != null) {
            // The client is told first so its UI leaves the downloading state.
            listener.onServiceStatusChanged(false);
        }
        isDownloading = false;
        isStopping = true;
        // The controller still downloading is closed too, so a stopped run fetches no more entries.
        if (currentDataController != null) {
            currentDataController.close();
            currentDataController = null;
        }
        for (CommonDataControllerInterface dataController : dataControllersToLoad) {
            dataController.close();
        }
        dataControllersToLoad.clear();
        // Removes any foreground notification and asks the system to stop this service.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        FZLog.d(OfflineDownloadTaskService.class.getSimpleName(), "Service destroyed");
        // Closes any controllers still loading when the system destroys the service.
        stopWithCleanup();
        super.onDestroy();
    }

    /**
     * Only the extra's presence is checked by onStartCommand.
     */
    public static Intent getStopIntent(Context context) {
        Intent i = new Intent(context, OfflineDownloadIntentService.class);
        i.putExtra("OfflineDownloadService:stop!", true);
        return i;
    }

    /**
     * Plain intent with no extras; the settings screen also uses it to bind.
     */
    public static Intent getStartIntent(Context context) {
        final Intent intent = new Intent(context, OfflineDownloadIntentService.class);
        return intent;
    }

    public interface DownloadListener {
        /**
         * Entry progress inside the current controller.
         */
        void onProgressChanged(int currentProgress, int total);
        /**
         * One-based position of the current controller within the whole queue.
         */
        void onSectionProgressChanged(String sectionName, int currentProgress, int total);
        /**
         * True when a run starts, false whenever stopWithCleanup runs.
         */
        void onServiceStatusChanged(boolean isDownloading);
    }

    /**
     * One listener serves every controller in turn, because it always acts on
     * currentDataController.
     */
    private final OnEntryLoadedListener onEntryLoadedListener = new OnEntryLoadedListener() {
        @Override
        public final void onEntryLoaded(int currentProgress, int total) {
            // Progress equal to total marks the controller done: with 5 of 5 the next controller
            // starts and the final count is not forwarded, while 3 of 5 goes to the listener.
            if (currentProgress == total) {
                // Detached before close so the finished controller cannot call back into the next
                // one.
                currentDataController.setEntryLoadedListener(null);
                currentDataController.close();
                currentDataController = null;
                beginNext();
            } else if (listener != null) {
                listener.onProgressChanged(currentProgress, total);
            }
        }
    };
}
