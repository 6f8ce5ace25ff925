/*
 * Binds the offline-reading settings screen to an OfflineSettingsViewModel and an EventHandler.
 * Eight observable fields of the view model drive two switches, a progress label, a progress bar
 * and which of the download button or the downloading layout is visible. setViewModel, setHandler
 * and onFieldChange each set a bit in mDirtyFlags and request a rebind. executeBindings then takes
 * and clears those bits and updates only the views whose bits are set. The two nested listener
 * classes turn taps on the download button and close view into writes to the fragment's
 * isDownloading field, which comes back through onFieldChange and swaps the visible layout.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedor.android.R;
import com.ralnedor.android.settings.OfflineReadingSettingsFragment;
import com.ralnedor.android.settings.OfflineSettingsManager;
import com.ralnedor.android.settings.OfflineSettingsViewModel;
import com.ralnedor.android.utils.CustomDataBindings;
import com.ralnedor.android.utils.NetworkUtils;

public final class FragmentOfflineReadingBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its index in the bindings array, for views that mapBindings finds by id
     * rather than by binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout automaticOfflineDownloads;
    public final ImageView closeButton;
    public final TextView downloadLabel;
    private final ScrollView scrollView;
    private OfflineReadingSettingsFragment.EventHandler mHandler;
    /**
     * Bits of pending work, guarded by synchronized(this): 1 currentSectionPosition, 2
     * saveForLater, 4 currentSectionLabel, 8 totalSections, 16 currentProgress, 32 isDownloading,
     * 64 wifiOnly, 128 total, 256 the view model itself, 512 the handler and 1024 a full refresh.
     */
    private long mDirtyFlags;
    /**
     * Both listener objects are created once, on the first non-null handler, and then reused; a
     * later handler only replaces their value field.
     */
    private OnClickListenerImpl mAndroidViewViewOnCl;
    private OnClickListenerImpl1 mAndroidViewViewOnCl1;
    private final TextView firstLabel;
    private final Switch saveForLaterSwitch;
    private final TextView secondLabel;
    private final Switch wifiOnlySwitch;
    private OfflineSettingsViewModel mViewModel;
    private final Button downloadButton;
    private final RelativeLayout downloadingLayout;
    public final ProgressBar progressBar;

    private FragmentOfflineReadingBinding(DataBindingComponent bindingComponent, View root) {
        // Eight observable slots, numbered 0 to 7, matching the cases in onFieldChange
        // and the registrations in executeBindings.
        super(bindingComponent, root, 8);
        // Marks everything dirty at first, though invalidateAll below replaces this with the
        // single full-refresh bit.
        this.mDirtyFlags = -1L;
        // Eleven views, indexes 0 to 10, are collected from the root in one pass over the
        // hierarchy.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // Found through sViewsWithIds at index 10, so unlike the other views its tag is left as
        // is.
        this.automaticOfflineDownloads = (LinearLayout) bindings[10];
        this.closeButton = (ImageView) bindings[9];
        this.closeButton.setTag((Object) null);
        this.downloadLabel = (TextView) bindings[7];
        this.downloadLabel.setTag((Object) null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag((Object) null);
        this.firstLabel = (TextView) bindings[1];
        this.firstLabel.setTag((Object) null);
        this.saveForLaterSwitch = (Switch) bindings[2];
        this.saveForLaterSwitch.setTag((Object) null);
        this.secondLabel = (TextView) bindings[3];
        this.secondLabel.setTag((Object) null);
        this.wifiOnlySwitch = (Switch) bindings[4];
        this.wifiOnlySwitch.setTag((Object) null);
        this.downloadButton = (Button) bindings[5];
        this.downloadButton.setTag((Object) null);
        this.downloadingLayout = (RelativeLayout) bindings[6];
        this.downloadingLayout.setTag((Object) null);
        this.progressBar = (ProgressBar) bindings[8];
        this.progressBar.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 1024 belongs to every mask tested in
            // executeBindings, so this one bit forces every view to refresh; the fonts are applied
            // only under this bit.
            this.mDirtyFlags = 1024L;
        }

        this.requestRebind();
    }

    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Ids 17 and 53 are the same ones passed to notifyPropertyChanged by the two setters. Any
     * other id returns false, so the caller knows this layout has no such variable. A value of the
     * wrong type fails the cast and throws.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 17 :
                setHandler((OfflineReadingSettingsFragment.EventHandler) variable);
                return true;
            case 53 :
                setViewModel((OfflineSettingsViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * Bit 256 is part of every view-model mask, so every field is read again and slots 0 to 7 are
     * registered on the new model's observables. With a null model, every view gets its default:
     * both switches unchecked, progress and max 0, the download button visible and the label
     * formatted from 0, 0 and null.
     */
    public final void setViewModel(OfflineSettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 256L;
        }

        this.notifyPropertyChanged(53);
        super.requestRebind();
    }

    /**
     * Bit 512 appears only in the 1536 mask, so a new handler rewires the four listeners and
     * touches no displayed value.
     */
    public final void setHandler(OfflineReadingSettingsFragment.EventHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            this.mDirtyFlags |= 512L;
        }

        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Slot n sets bit 1 << n; for example, slot 5 (isDownloading) sets bit 32. An unknown slot
     * returns false and nothing is marked.
     */
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeCurrentSectionPosition(fieldId);
            case 1:
                return this.onChangeSaveForLater(fieldId);
            case 2:
                return this.onChangeCurrentSectionLabel(fieldId);
            case 3:
                return this.onChangeTotalSections(fieldId);
            case 4:
                return this.onChangeCurrentProgress(fieldId);
            case 5:
                return this.onChangeIsDownloading(fieldId);
            case 6:
                return this.onChangeWifiOnly(fieldId);
            case 7:
                return this.onChangeTotal(fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 marks the bit and returns true, which tells the base class that a rebind is
     * needed. Any other fieldId is ignored. The other seven onChange methods follow the same rule
     * for their own bit.
     */
    private boolean onChangeCurrentSectionPosition(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            default:
            return false;
        }
    }

    private boolean onChangeSaveForLater(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                    return true;
                }
            default:
            return false;
        }
    }

    private boolean onChangeCurrentSectionLabel(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                    return true;
                }
            default:
            return false;
        }
    }

    private boolean onChangeTotalSections(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {

                    this.mDirtyFlags |= 8L;

                    return true;
                }
            default:
            return false;
        }
    }

    private boolean onChangeCurrentProgress(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {


                    this.mDirtyFlags |= 16L;


                    return true;
                }
            default:
            return false;
        }
    }

    private boolean onChangeIsDownloading(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {


                    this.mDirtyFlags |= 32L;


                    return true;
                }
            default:
            return false;
        }
    }

    private boolean onChangeWifiOnly(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 64L;
                    return true;
                }
            default:
            return false;
        }
    }

    private boolean onChangeTotal(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 128L;
                    return true;
                }
            default:
            return false;
        }
    }

    /**
     * The flags are copied and zeroed under the lock. A change that arrives while this pass runs
     * therefore sets fresh bits and schedules another pass instead of being lost.
     */
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        OfflineSettingsViewModel viewModel = this.mViewModel;

        ObservableInt currentSectionPositionField = null;
        boolean isDownloading = false;
        String downloadingLabelText = null;
        ObservableBoolean saveForLaterField = null;
        int downloadingVisibility = 0;
        ObservableField<String> currentSectionLabelField = null;
        ObservableInt totalSectionsField = null;
        View.OnClickListener closeClickListener = null;
        View.OnClickListener offlineClickListener = null;
        boolean wifiOnly = false;
        OfflineReadingSettingsFragment.EventHandler handler = this.mHandler;
        String currentSectionLabel = null;
        boolean saveForLater = false;
        ObservableInt currentProgressField = null;
        ObservableBoolean isDownloadingField = null;
        ObservableBoolean wifiOnlyField = null;
        CompoundButton.OnCheckedChangeListener saveForLaterHandler = null;
        int total = 0;
        int totalSections = 0;
        int currentSectionPosition = 0;
        ObservableInt totalField = null;
        int layoutVisibility = 0;
        CompoundButton.OnCheckedChangeListener wifiOnlyHandler = null;
        int currentProgress = 0;

        // 1535 is every bit except the handler bit 512, so any view-model change or a full refresh
        // enters this block.
        if ((dirtyFlags & 1535) != 0) {


            // 1293 is 1024 | 256 | 8 | 4 | 1. The label depends on position, label and
            // totalSections, so a change to any one of them rebuilds the whole string.
            if ((dirtyFlags & 1293) != 0) {

                if (viewModel != null) {
                    // read viewModel.currentSectionPosition
                    currentSectionPositionField = viewModel.currentSectionPosition;
                    // read viewModel.currentSectionLabel
                    currentSectionLabelField = viewModel.currentSectionLabel;
                    // read viewModel.totalSections
                    totalSectionsField = viewModel.totalSections;
                }
                // Registering even a null field keeps slots 0, 2 and 3 tied to the current view
                // model's observables, so later changes reach onFieldChange.
                this.updateRegistration(0, currentSectionPositionField);
                this.updateRegistration(2, currentSectionLabelField);
                this.updateRegistration(3, totalSectionsField);



                if (currentSectionPositionField != null) {
                    // read viewModel.currentSectionPosition value
                    currentSectionPosition = currentSectionPositionField.get();
                }
                if (currentSectionLabelField != null) {
                    // read viewModel.currentSectionLabel value
                    currentSectionLabel = currentSectionLabelField.get();
                }
                if (totalSectionsField != null) {
                    // read viewModel.totalSections value
                    totalSections = totalSectionsField.get();
                }


                // The three values are passed as format arguments to the resource string; with
                // position 2, totalSections 5 and label L, the call formats (2, 5, L).
                downloadingLabelText = this.downloadLabel.getResources().getString(R.string.OfflineReading_Downloading, currentSectionPosition, totalSections, currentSectionLabel);
            }
            // 1282 is 1024 | 256 | 2: full refresh, a new view model, or saveForLater changed.
            if ((dirtyFlags & 1282) != 0) {

                if (viewModel != null) {
                    // read viewModel.saveForLater
                    saveForLaterField = viewModel.saveForLater;
                }
                this.updateRegistration(1, saveForLaterField);



                if (saveForLaterField != null) {
                    // read viewModel.saveForLater value
                    saveForLater = saveForLaterField.get();
                }
            }
            // 1296 is 1024 | 256 | 16, for currentProgress.
            if ((dirtyFlags & 1296) != 0) {

                if (viewModel != null) {
                    // read viewModel.currentProgress
                    currentProgressField = viewModel.currentProgress;
                }
                this.updateRegistration(4, currentProgressField);



                if (currentProgressField != null) {
                    // read viewModel.currentProgress value
                    currentProgress = currentProgressField.get();
                }
            }
            // 1312 is 1024 | 256 | 32, for isDownloading; both visibilities are derived from this
            // one boolean.
            if ((dirtyFlags & 1312) != 0) {

                if (viewModel != null) {
                    // read viewModel.isDownloading
                    isDownloadingField = viewModel.isDownloading;
                }
                this.updateRegistration(5, isDownloadingField);



                if (isDownloadingField != null) {
                    // read viewModel.isDownloading value
                    isDownloading = isDownloadingField.get();
                }
            if ((dirtyFlags & 1312) != 0) {
                if (isDownloading) {
                    dirtyFlags |= 4096L;
                    dirtyFlags |= 16384L;
                } else {
                    dirtyFlags |= 2048L;
                    dirtyFlags |= 8192L;
                }
            }

            // read isDownloading ? View.GONE : View.VISIBLE
            downloadingVisibility = isDownloading ? View.GONE : View.VISIBLE;
            // read isDownloading ? View.VISIBLE : View.GONE
            layoutVisibility = isDownloading ? View.VISIBLE : View.GONE;
        }
        // 1344 is 1024 | 256 | 64, for wifiOnly.
        if ((dirtyFlags & 1344) != 0) {

            if (viewModel != null) {
                // read viewModel.wifiOnly
                wifiOnlyField = viewModel.wifiOnly;
            }
            this.updateRegistration(6, wifiOnlyField);



            if (wifiOnlyField != null) {
                // read viewModel.wifiOnly value
                wifiOnly = wifiOnlyField.get();
            }
        }
        // 1408 is 1024 | 256 | 128, for total, which becomes the progress bar's maximum.
        if ((dirtyFlags & 1408) != 0) {

            if (viewModel != null) {
                // read viewModel.total
                totalField = viewModel.total;
            }
            this.updateRegistration(7, totalField);



            if (totalField != null) {
                // read viewModel.total value
                total = totalField.get();
            }
        }
        }
        // 1536 is 1024 | 512. With a null handler, all four listener locals stay null, and the
        // next block then clears them from the views.
        if ((dirtyFlags & 1536) != 0) {

            if (handler != null) {
                // listener that stops the download
                {
                        if (this.mAndroidViewViewOnCl == null) {
                            this.mAndroidViewViewOnCl = new OnClickListenerImpl();
                        }
                    this.mAndroidViewViewOnCl.value = handler;
                    closeClickListener = (this.mAndroidViewViewOnCl);
                }
                // listener that starts the download
                {
                        if (this.mAndroidViewViewOnCl1 == null) {
                            this.mAndroidViewViewOnCl1 = new OnClickListenerImpl1();
                        }
                    this.mAndroidViewViewOnCl1.value = handler;
                    offlineClickListener = (this.mAndroidViewViewOnCl1);
                }
                // read handler.saveForLater
                saveForLaterHandler = handler.saveForLater;
                // read handler.wifiOnly
                wifiOnlyHandler = handler.wifiOnly;
            }
        }
        if ((dirtyFlags & 1536) != 0) {

            this.closeButton.setOnClickListener(closeClickListener);
            CustomDataBindings.setOnCheckedChangeListener(this.saveForLaterSwitch, saveForLaterHandler);
            CustomDataBindings.setOnCheckedChangeListener(this.wifiOnlySwitch, wifiOnlyHandler);
            this.downloadButton.setOnClickListener(offlineClickListener);
        }
        // Uses the same mask as the label computation, so the text is set only when it was rebuilt
        // in this pass.
        if ((dirtyFlags & 1293) != 0) {

            TextViewBindingAdapter.setText(this.downloadLabel, downloadingLabelText);
        }
        // No variable or field affects the fonts, so they are applied only on a full refresh;
        // setting a new view model does not reapply them.
        if ((dirtyFlags & 1024) != 0) {

            CustomDataBindings.setFont(this.downloadLabel, this.downloadLabel.getResources().getString(R.string.Roboto_Medium), false);
            CustomDataBindings.setFont(this.firstLabel, this.firstLabel.getResources().getString(R.string.Roboto_Medium), false);
            CustomDataBindings.setFont(this.secondLabel, this.secondLabel.getResources().getString(R.string.Roboto_Medium), false);
        }
        if ((dirtyFlags & 1282) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.saveForLaterSwitch, saveForLater);
        }
        if ((dirtyFlags & 1344) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.wifiOnlySwitch, wifiOnly);
        }
        if ((dirtyFlags & 1312) != 0) {

            // The two visibilities are always opposite: while downloading, the button is GONE and
            // the downloading layout VISIBLE; otherwise the reverse.
            this.downloadButton.setVisibility(downloadingVisibility);
            this.downloadingLayout.setVisibility(layoutVisibility);
        }
        if ((dirtyFlags & 1408) != 0) {

            // The max is set before the progress. ProgressBar clamps progress to its current max,
            // so a new progress of 4 arriving together with a new total of 10 would be cut down if
            // the old max were still lower.
            this.progressBar.setMax(total);
        }
        if ((dirtyFlags & 1296) != 0) {

            this.progressBar.setProgress(currentProgress);
        }
    }

    public static FragmentOfflineReadingBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other root throws instead of being bound to
        // the wrong views.
        if (!"layout/fragment_offline_reading_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentOfflineReadingBinding(bindingComponent, view);
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.automatic_offline_downloads, 10);
    }

    /**
     * Bound to the download button. Setting isDownloading to true reaches slot 5 and bit 32, and
     * the next pass hides the button and shows the downloading layout.
     */
    public static final class OnClickListenerImpl1 implements View.OnClickListener {
        OfflineReadingSettingsFragment.EventHandler value;

        public final void onClick(View arg0) {
            OfflineReadingSettingsFragment.EventHandler handler = this.value;
            // downloads are refused when only Wi-Fi backups are allowed and there is no Wi-Fi
            if (OfflineSettingsManager.sInstance.getWifiOnlyBackupEnabled() && !NetworkUtils.haveWifiConnection()) {
                // The toast uses the fragment's context, and the view model is left unchanged, so
                // the download button stays visible.
                Toast.makeText(handler.fragment.getContext(), R.string.OfflineReading_WifiOnly, Toast.LENGTH_LONG).show();
            } else {
                handler.fragment.offlineSettingsViewModel.isDownloading.set(true);
            }
        }
    }

    /**
     * Bound to the close view. It writes false to isDownloading, which brings the download button
     * back and hides the downloading layout on the next pass.
     */
    public static final class OnClickListenerImpl implements View.OnClickListener {
        OfflineReadingSettingsFragment.EventHandler value;

        public final void onClick(View arg0) {
            this.value.fragment.offlineSettingsViewModel.isDownloading.set(false);
        }
    }
}
