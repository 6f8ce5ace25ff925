/*
 * Downloads the entries of one section in the background through DownloadAllSections and stops
 * itself when the download ends. Callers start it with getLaunchIntent, which wraps the section in
 * a one-item Sections extra, and can end it early with getStopIntent; onStartCommand tells the two
 * apart by the stop extra. The service is its own DownloadStatusListener: it ignores progress and
 * stops on finish or cancel.
 */
package com.ralnedor.android.downloadall;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;

import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.Sections;
import com.ralnedor.android.api.v1_1.precache.DownloadAllSections;
import com.ralnedor.android.api.v1_1.precache.DownloadStatusListener;

import javax.inject.Inject;

import roboguice.service.RoboService;

public class DownloadAllEntriesService extends RoboService implements DownloadStatusListener {

    private static final HPLog log = new HPLog(DownloadAllEntriesService.class);
    protected static final String FIRST_ENTRY_ID = "FIRST_ENTRY_ID";
    private Sections sections;
    private DownloadAllSections downloadAll;
    private static final String STOP_EXTRA = "STOP_EXTRA";
    private static final String SECTIONS_EXTRA = "SECTIONS_EXTRA";
    @Inject
    private Mapi api;

    public static Intent getLaunchIntent(Context context,
            Section section,
            String firstEntryId) {
        Intent intent = new Intent(context, DownloadAllEntriesService.class);
        Sections sections = new Sections();
        sections.add(section);
        // The cast picks the Parcelable overload of putExtra; startDownloading reads it back with
        // getParcelableExtra.
        intent.putExtra(SECTIONS_EXTRA, (Parcelable) sections);
        intent.putExtra(FIRST_ENTRY_ID, firstEntryId);
        return intent;
    }

    public static Intent getStopIntent(Context context) {
        Intent intent = new Intent(context, DownloadAllEntriesService.class);
        intent.putExtra(STOP_EXTRA, true);
        return intent;
    }
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final int result;
        // A null intent comes from the system restarting the service after it was killed; nothing
        // is downloaded, and START_NOT_STICKY keeps it from being restarted again.
        if (intent == null) {
            log.e("intent is null");
            result = START_NOT_STICKY;
        } else {
            if (isStopIntent(intent)) {
                stopDownloading();
            } else {
                startDownloading(intent);
            }

            result = super.onStartCommand(intent, flags, startId);
        }
        return result;
    }

    private void stopDownloading() {
        // Null when no download was started in this instance, so a stop intent then only stops the
        // service.
        if (downloadAll != null) {
            downloadAll.shutdown();
        }
        stopSelf();
    }

    private void startDownloading(Intent intent) {
        sections = intent.getParcelableExtra(SECTIONS_EXTRA);
        final String firstEntryId = intent.getStringExtra(FIRST_ENTRY_ID);
        // Replaces the field with the newest download, which is the one a later stop intent shuts
        // down.
        downloadAll = new DownloadAllSections(api, sections, this, 2, firstEntryId);
        downloadAll.startDownload();
    }

    private boolean isStopIntent(Intent intent) {
        return intent.hasExtra(STOP_EXTRA);
    }

    @Override
    public void onProgressSecond(int current, int total) {
    }

    @Override
    public void onProgressFirst(int current, int total) {
    }

    @Override
    public void onNumDownloadsKnown(int total) {
    }

    @Override
    public void onFinished(int numProcessed, int numErrors) {
        // The download's own completion ends the service without needing a stop intent.
        stopSelf();

    }

    @Override
    public void onCancelled() {
        stopSelf();
    }
}
