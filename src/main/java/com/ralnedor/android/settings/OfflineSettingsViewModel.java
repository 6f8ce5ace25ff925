/*
 * Backs the offline settings screen with observable fields. The constructor seeds wifiOnly and
 * saveForLater from OfflineSettingsManager and then attaches one shared callback. A change to
 * either flag writes the preference and reschedules downloads; a change to isDownloading sends a
 * start or stop intent to OfflineDownloadIntentService. The progress and section fields are plain
 * observables with no callback attached here.
 */
package com.ralnedor.android.settings;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.fuzz.android.common.GlobalContext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class OfflineSettingsViewModel
{

    private static final DateFormat FORMATTER = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private static final DateFormat FORMATTER_12_HOUR = new SimpleDateFormat("hh:mm a", Locale.getDefault());

    /**
     * Both formatters use UTC, so a millisecond value is shown without the device offset; 5400000
     * ms formats as "01:30" with FORMATTER.
     */
    static
    {
        FORMATTER.setTimeZone(TimeZone.getTimeZone("UTC"));
        FORMATTER_12_HOUR.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public ObservableBoolean wifiOnly = new ObservableBoolean(true);

    public ObservableBoolean saveForLater = new ObservableBoolean(true);

    public ObservableBoolean isDownloading = new ObservableBoolean(false);

    public ObservableInt currentProgress = new ObservableInt(0);

    public ObservableInt total = new ObservableInt(0);

    public ObservableInt currentSectionPosition = new ObservableInt(0);

    public ObservableInt totalSections = new ObservableInt(0);

    public ObservableField<String> currentSectionLabel = new ObservableField<>();

    /**
     * One callback serves all three fields and tells them apart by comparing the sender with each
     * field.
     */
    final Observable.OnPropertyChangedCallback onPropertyChangedCallback = new Observable.OnPropertyChangedCallback()
    {
        @Override
        public final void onPropertyChanged(final Observable sender, final int propertyId)
        {
            if (sender == OfflineSettingsViewModel.this.wifiOnly)
            {
                final OfflineSettingsManager manager = OfflineSettingsManager.sInstance;
                // apply() updates the in-memory preferences at once, so the reschedule on the next
                // line already reads the new value.
                manager.preferenceManager.preferences.edit()
                    .putBoolean("WifiOnlyBackupEnabled", OfflineSettingsViewModel.this.wifiOnly.get())
                    .apply();
                manager.rescheduleDownloads();
            }
            else if (sender == OfflineSettingsViewModel.this.saveForLater)
            {
                final OfflineSettingsManager manager = OfflineSettingsManager.sInstance;
                manager.preferenceManager.preferences.edit()
                    .putBoolean("AutomaticBackupEnabled", OfflineSettingsViewModel.this.saveForLater.get())
                    .apply();
                manager.rescheduleDownloads();
            }
            else if (sender == OfflineSettingsViewModel.this.isDownloading)
            {
                // Setting the flag true starts the download service; false sends the stop intent.
                if (OfflineSettingsViewModel.this.isDownloading.get())
                {
                    GlobalContext.getContext()
                        .startService(OfflineDownloadIntentService.getStartIntent(GlobalContext.getContext()));
                }
                else
                {
                    GlobalContext.getContext()
                        .startService(OfflineDownloadIntentService.getStopIntent(GlobalContext.getContext()));
                }
            }
        }
    };

    OfflineSettingsViewModel()
    {
        // Values are set before the callback is added, so seeding from preferences does not write
        // them back or reschedule.
        this.wifiOnly.set(OfflineSettingsManager.sInstance.getWifiOnlyBackupEnabled());
        this.wifiOnly.addOnPropertyChangedCallback(this.onPropertyChangedCallback);

        this.saveForLater.set(OfflineSettingsManager.sInstance.automaticBackupEnabled());
        this.saveForLater.addOnPropertyChangedCallback(this.onPropertyChangedCallback);

        // isDownloading is not seeded and starts false, so nothing is started on construction.
        this.isDownloading.addOnPropertyChangedCallback(this.onPropertyChangedCallback);
    }
}
