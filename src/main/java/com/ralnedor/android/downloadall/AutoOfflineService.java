/*
 * Runs when the auto-offline alarm fires and, if allowed, starts DownloadAllService for the
 * favorite sections of the current edition. doWakefulWork runs on the wakeful library's worker
 * thread. It fetches its collaborators from the RoboGuice injector on each run, since the
 * constructor injects nothing.
 */
package com.ralnedor.android.downloadall;

import android.content.Intent;

import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.google.inject.Injector;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.util.Connectivity;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.section2.FavoriteSections;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class AutoOfflineService extends WakefulIntentService {
    private static HPLog log = new HPLog(AutoOfflineService.class);

    Settings settings;
    ContextCommon contextCommon;
    Connectivity connectivity;
    FavoriteSections sections;

    @Inject
    public AutoOfflineService() {
        super("AutoOfflineService");
    }

    @Override
    protected void doWakefulWork(Intent intent) {
        log.d("doWakefulWork()");
        Injector injector = RoboGuice.getInjector(getApplicationContext());
        contextCommon = injector.getInstance(ContextCommon.class);
        connectivity = injector.getInstance(Connectivity.class);
        settings = injector.getInstance(Settings.class);
        sections = injector.getInstance(FavoriteSections.class);

        // Three gates apply in order: auto-offline must be on, WiFi must be connected when the
        // WiFi-only setting is on, and DownloadAllService must not already be running, so a
        // download in progress is left alone.
        if (settings.getIsAutoOffline()) {
            final boolean isWifiOnly = settings.isAutoOfflineWifiOnly();
            if (isWifiOnly == false || connectivity.isConnectedToWiFi()) {
                boolean serviceRunning = contextCommon.isServiceRunning(
                        DownloadAllService.class);
                if (serviceRunning == false) {
                    downloadAll();
                } else {
                    log.d("service already running. cancelled");
                }
            }
        }
    }

    private void downloadAll() {
        log.d("start downloadall service");
        // Favorites are read for the edition key that is current when the alarm runs.
        final String editionKey = settings.getEditionKey();
        Intent intent = DownloadAllService.getLaunchIntent(this,
                sections.getFavoritesForEdition(editionKey), true);
        startService(intent);
    }

}
