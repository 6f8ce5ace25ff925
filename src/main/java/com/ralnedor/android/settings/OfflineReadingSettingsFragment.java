/*
 * Shows the offline reading settings through a data-bound view model and, as the download
 * listener, copies service progress into its observable fields. The automatic downloads row is
 * shown only when Google Play services is available or the device runs API 21 or later.
 * EventHandler supplies the toggle listeners that the layout binding calls.
 */
package com.ralnedor.android.settings;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.fuzz.android.device.DeviceInfo;
import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.base.BaseFragment;
import com.ralnedor.android.base.BaseFragmentViewHolder;
import com.ralnedor.android.databinding.FragmentOfflineReadingBinding;
import com.urbanairship.google.PlayServicesUtils;

public final class OfflineReadingSettingsFragment extends BaseFragment implements OfflineDownloadIntentService.DownloadListener {
    /**
     * Created in onViewCreated; the listener callbacks write into it, so they rely on the view
     * having been created.
     */
    public OfflineSettingsViewModel offlineSettingsViewModel;

    @Override
    protected final BaseFragmentViewHolder onCreateViewHolder(View view) {
        return new BaseBindingFragmentViewHolder<>(view);
    }

    public static OfflineReadingSettingsFragment newInstance() {
        return new OfflineReadingSettingsFragment();
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.fragment_offline_reading;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new view model is created whenever the view is created, so state it held before is not
        // carried over.
        offlineSettingsViewModel = new OfflineSettingsViewModel();

        final boolean usingGooglePlayServices = PlayServicesUtils.isGooglePlayServicesDependencyAvailable();
        final boolean aboveLollipopVersion = DeviceInfo.isAboveOrEqualToApiLevel(Build.VERSION_CODES.LOLLIPOP);
        // Either condition is enough, matching this package's two scheduler entry points: the Play
        // services task service and the API 21 job service.
        final boolean supportsOfflineDownloads = usingGooglePlayServices || aboveLollipopVersion;
        // Without a view holder the binding is skipped, but the view model still exists for the
        // callbacks.
        if (viewHolder != null) {
            final FragmentOfflineReadingBinding binding = (FragmentOfflineReadingBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding;
            binding.automaticOfflineDownloads.setVisibility(supportsOfflineDownloads ? View.VISIBLE : View.GONE);
            binding.setViewModel(offlineSettingsViewModel);
            binding.setHandler(eventHandler);
        }
    }

    @Override
    public final void onProgressChanged(int currentProgress, int total) {
        // Entry progress inside the current controller, replaced on each report.
        offlineSettingsViewModel.currentProgress.set(currentProgress);
        offlineSettingsViewModel.total.set(total);
    }

    @Override
    public final void onServiceStatusChanged(boolean isDownloading) {
        offlineSettingsViewModel.isDownloading.set(isDownloading);
    }

    @Override
    public final void onSectionProgressChanged(String sectionName, int currentProgress, int total) {
        // Position and total come from the service's queue, so bookmarks and recents count as
        // sections here.
        offlineSettingsViewModel.currentSectionPosition.set(currentProgress);
        offlineSettingsViewModel.totalSections.set(total);
        offlineSettingsViewModel.currentSectionLabel.set(sectionName);
    }

    private final EventHandler eventHandler = new EventHandler();

    /**
     * Exposed to the layout binding; each listener only writes the checked state into the matching
     * view model field.
     */
    public final class EventHandler {
        /** The fragment this handler acts for: the binding's click listeners reach it here. */
        public final OfflineReadingSettingsFragment fragment = OfflineReadingSettingsFragment.this;

        public final CompoundButton.OnCheckedChangeListener saveForLater = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                offlineSettingsViewModel.saveForLater.set(isChecked);
            }
        };

        public final CompoundButton.OnCheckedChangeListener wifiOnly = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                offlineSettingsViewModel.wifiOnly.set(isChecked);
            }
        };
    }
}
