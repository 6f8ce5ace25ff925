/*
 * Binds the settings screen layout by looking up twenty views from the inflated tree, keeping
 * three bound variables (a boolean, an event handler and a view model) and pushing their values
 * into those views. Each setter stores its value, ORs a dirty bit and requests a rebind;
 * executeBindings later snapshots and clears the bits and updates only the views whose inputs
 * changed. Row clicks go through small listener holder classes that share one handler reference
 * and call into its fragment to launch activities, web pages, feedback or sync. The view model's
 * alerts flag is registered as an observable, so changing it re-checks the switch without a full
 * rebind.
 */
package com.ralnedor.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.base.web.BaseWebViewActivity;
import com.ralnedor.android.base.web.WebPageType;
import com.ralnedor.android.configuration.AppOptionsProvider;
import com.ralnedor.android.edition.SelectAnEditionActivity;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.settings.OfflineReadingSettingsActivity;
import com.ralnedor.android.settings.SettingsActivity;
import com.ralnedor.android.settings.SettingsFragment;
import com.ralnedor.android.settings.SettingsViewModel;
import com.ralnedor.android.utils.CustomDataBindings;
import com.ralnedor.android.utils.IntentUtils;
import com.ralnedor.android.utils.WebViewUtils;

public final class FragmentSettingsBinding extends ViewDataBinding {
    /**
     * No included sub-layouts are bound, so mapBindings gets null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots for views that are only looked up by id and carry no binding
     * expression; filled in the static block at the end of the class.
     */
    private static final SparseIntArray sViewsWithIds;
    private boolean mAmazon;
    /**
     * The listener holders below start null, are created on the first rebind that has a non-null
     * handler, and are then reused, with only their value field replaced.
     */
    private OnClickListenerImpl mBackupSyncImpl;
    private OnClickListenerImpl1 mAppOptionsImpl;
    private OnClickListenerImpl2 mSendFeedbackImpl;
    private OnClickListenerImpl3 mEditionSelectionImpl;
    private OnClickListenerImpl4 mOfflineReadingImpl;
    private OnClickListenerImpl5 mRestoreSyncImpl;
    private OnClickListenerImpl6 mEditorialFeedbackImpl;
    private OnClickListenerImpl7 mRateUsImpl;
    private OnClickListenerImpl8 mPrivacyPolicyImpl;
    private OnClickListenerImpl9 mTermsImpl;
    private SettingsFragment.EventHandler mHandler;
    private SettingsViewModel mViewModel;
    /**
     * Starts with all bits set; the constructor's invalidateAll then replaces this with the single
     * full-rebind bit.
     */
    private long mDirtyFlags = -1L;
    public final TextView backupButton;
    public final View backupButtonDivider;
    public final TextView backupButtonHeadline;
    private final ScrollView mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView10;
    private final TextView mboundView11;
    private final TextView mboundView12;
    private final TextView mboundView13;
    private final TextView mboundView14;
    private final TextView mboundView15;
    private final TextView mboundView16;
    private final LinearLayout mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final Switch mboundView6;
    private final TextView mboundView9;
    public final TextView restoreButton;
    public final View restoreButtonDivider;

    private FragmentSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots this binding can register; slot 0 is used for
        // the view model's alerts flag.
        super(bindingComponent, root, 1);
        // Twenty slots: indices 0 to 16 come from the layout's binding tags and 17 to 19 from
        // sViewsWithIds.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.backupButton = (TextView) bindings[7];
        // Views that carry binding expressions have their tag cleared after lookup; the three
        // found only by id (17, 18, 19) are left untouched.
        this.backupButton.setTag(null);
        this.backupButtonDivider = (View) bindings[17];
        this.backupButtonHeadline = (TextView) bindings[18];
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (Switch) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.restoreButton = (TextView) bindings[8];
        this.restoreButton.setTag(null);
        this.restoreButtonDivider = (View) bindings[19];
        setRootTag(root);
        // Queues the first pass, which applies fonts, fixed text and every variable.
        invalidateAll();
    }

    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs because the full-rebind bit already covers every other
            // input, so pending partial bits add nothing.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * The ids 2, 17 and 53 are the same ones these setters pass to notifyPropertyChanged; any
     * other id returns false so the caller knows the variable does not belong to this layout.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 2 :
                setAmazon((boolean) variable);
                return true;
            case 17 :
                setHandler((SettingsFragment.EventHandler) variable);
                return true;
            case 53 :
                setViewModel((SettingsViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * The field is written outside the lock; only the dirty bit is guarded, and the rebind request
     * makes executeBindings pick up the new value.
     */
    public final void setViewModel(SettingsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    public final void setAmazon(boolean amazon) {
        mAmazon = amazon;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public final void setHandler(SettingsFragment.EventHandler handler) {
        mHandler = handler;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Local field 0 is the slot filled by updateRegistration(0, ...) in executeBindings, so only
     * the alerts flag can trigger a change here.
     */
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAllAlerts(fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field id 0 marks the alerts bit and returns true; any other id returns false and causes
     * no rebind.
     */
    private boolean onChangeAllAlerts(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    // Dirty bits: 1 = allAlerts, 2 = viewModel, 4 = amazon, 8 = handler, 32 = full rebind
    protected final void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags under the lock means a setter called while bindings run
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        SettingsViewModel viewModel = this.mViewModel;
        String viewModelSelectedEditionEditionLabel = null;
        View.OnClickListener backupSyncImplValue = null;
        View.OnClickListener appOptionsImplValue = null;
        View.OnClickListener sendFeedbackImplValue = null;
        boolean amazon = this.mAmazon;
        View.OnClickListener editionSelectionImplValue = null;
        View.OnClickListener offlineReadingImplValue = null;
        SettingsFragment.EventHandler handler = this.mHandler;
        View.OnClickListener restoreSyncImplValue = null;
        ObservableBoolean viewModelAllAlerts = null;
        View.OnClickListener editorialFeedbackImplValue = null;
        boolean viewModelAllAlertsGet = false;
        View.OnClickListener rateUsImpl = null;
        int morphAmazonGone = 0;
        CompoundButton.OnCheckedChangeListener handlerOnAlertsChanged = null;
        View.OnClickListener privacyPolicyImpl = null;
        View.OnClickListener termsImpl = null;
        // 35 is 32 | 2 | 1, so this block runs on a full rebind, a new view model or an alerts
        // change; inside, 34 (32 | 2) limits the edition label read to full rebinds and view model
        // changes.
        if ((dirtyFlags & 35L) != 0) {
            if ((dirtyFlags & 34L) != 0) {
                if (viewModel != null) {
                    // Reached only for a non-null view model; the label stays null otherwise and
                    // is later applied as null text.
                    viewModelSelectedEditionEditionLabel = viewModel.selectedEdition.get().getEdition().getLabel();
                }
            }
            if (viewModel != null) {
                viewModelAllAlerts = viewModel.allAlerts;
            }
            // Runs even when the flag is null, which moves slot 0 to the current object so a
            // replaced view model's old flag stops triggering rebinds.
            updateRegistration(0, viewModelAllAlerts);
            if (viewModelAllAlerts != null) {
                viewModelAllAlertsGet = viewModelAllAlerts.get();
            }
        }
        if ((dirtyFlags & 32) != 0) {
            if ((dirtyFlags & 32) != 0) {
                dirtyFlags |= 64;
            }
        }
        // 36 is 32 | 4: a full rebind or a new boolean value.
        if ((dirtyFlags & 36) != 0) {
            if ((dirtyFlags & 36) != 0) {
                if (amazon) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
            // For example, true gives View.GONE and hides mboundView11, the row wired to the
            // rate-us listener; false keeps it visible.
            morphAmazonGone = amazon ? View.GONE : View.VISIBLE;
        }
        // 40 is 32 | 8: a full rebind or a new handler. When the handler is null every listener
        // local stays null.
        if ((dirtyFlags & 40) != 0) {
            if (handler != null) {
                OnClickListenerImpl mBackupSyncImplLocal = mBackupSyncImpl;
                if (mBackupSyncImplLocal == null) {
                    mBackupSyncImplLocal = new OnClickListenerImpl();
                    mBackupSyncImpl = mBackupSyncImplLocal;
                }
                // Each holder keeps a reference to the current handler; its onClick reads value,
                // so replacing it here retargets clicks without creating a new listener.
                mBackupSyncImplLocal.value = handler;
                backupSyncImplValue = handler == null ? null : mBackupSyncImplLocal;

                OnClickListenerImpl1 mAppOptionsImplLocal = mAppOptionsImpl;
                if (mAppOptionsImplLocal == null) {
                    mAppOptionsImplLocal = new OnClickListenerImpl1();
                    mAppOptionsImpl = mAppOptionsImplLocal;
                }
                mAppOptionsImplLocal.value = handler;
                appOptionsImplValue = handler == null ? null : mAppOptionsImplLocal;

                OnClickListenerImpl2 mSendFeedbackImplLocal = mSendFeedbackImpl;
                if (mSendFeedbackImplLocal == null) {
                    mSendFeedbackImplLocal = new OnClickListenerImpl2();
                    mSendFeedbackImpl = mSendFeedbackImplLocal;
                }
                mSendFeedbackImplLocal.value = handler;
                sendFeedbackImplValue = handler == null ? null : mSendFeedbackImplLocal;

                OnClickListenerImpl3 mEditionSelectionImplLocal = mEditionSelectionImpl;
                if (mEditionSelectionImplLocal == null) {
                    mEditionSelectionImplLocal = new OnClickListenerImpl3();
                    mEditionSelectionImpl = mEditionSelectionImplLocal;
                }
                mEditionSelectionImplLocal.value = handler;
                editionSelectionImplValue = handler == null ? null : mEditionSelectionImplLocal;

                OnClickListenerImpl4 mOfflineReadingImplLocal = mOfflineReadingImpl;
                if (mOfflineReadingImplLocal == null) {
                    mOfflineReadingImplLocal = new OnClickListenerImpl4();
                    mOfflineReadingImpl = mOfflineReadingImplLocal;
                }
                mOfflineReadingImplLocal.value = handler;
                offlineReadingImplValue = handler == null ? null : mOfflineReadingImplLocal;

                OnClickListenerImpl5 mRestoreSyncImplLocal = mRestoreSyncImpl;
                if (mRestoreSyncImplLocal == null) {
                    mRestoreSyncImplLocal = new OnClickListenerImpl5();
                    mRestoreSyncImpl = mRestoreSyncImplLocal;
                }
                mRestoreSyncImplLocal.value = handler;
                restoreSyncImplValue = handler == null ? null : mRestoreSyncImplLocal;

                OnClickListenerImpl6 mEditorialFeedbackImplLocal = mEditorialFeedbackImpl;
                if (mEditorialFeedbackImplLocal == null) {
                    mEditorialFeedbackImplLocal = new OnClickListenerImpl6();
                    mEditorialFeedbackImpl = mEditorialFeedbackImplLocal;
                }
                mEditorialFeedbackImplLocal.value = handler;
                editorialFeedbackImplValue = handler == null ? null : mEditorialFeedbackImplLocal;

                OnClickListenerImpl7 mRateUsImplLocal = mRateUsImpl;
                if (mRateUsImplLocal == null) {
                    mRateUsImplLocal = new OnClickListenerImpl7();
                    mRateUsImpl = mRateUsImplLocal;
                }
                mRateUsImplLocal.value = handler;
                rateUsImpl = handler == null ? null : mRateUsImplLocal;

                // The switch takes the handler's own listener object directly instead of a holder
                // class.
                handlerOnAlertsChanged = handler.onAlertsChanged;

                OnClickListenerImpl8 mPrivacyPolicyImplLocal = mPrivacyPolicyImpl;
                if (mPrivacyPolicyImplLocal == null) {
                    mPrivacyPolicyImplLocal = new OnClickListenerImpl8();
                    mPrivacyPolicyImpl = mPrivacyPolicyImplLocal;
                }
                mPrivacyPolicyImplLocal.value = handler;
                privacyPolicyImpl = handler == null ? null : mPrivacyPolicyImplLocal;

                OnClickListenerImpl9 mTermsImplLocal = mTermsImpl;
                if (mTermsImplLocal == null) {
                    mTermsImplLocal = new OnClickListenerImpl9();
                    mTermsImpl = mTermsImplLocal;
                }
                mTermsImplLocal.value = handler;
                termsImpl = handler == null ? null : mTermsImplLocal;
            }
        }
        // Runs even when the handler is null, so the null locals remove listeners left from an
        // earlier handler.
        if ((dirtyFlags & 40) != 0) {
            this.backupButton.setOnClickListener(backupSyncImplValue);
            this.mboundView1.setOnClickListener(editionSelectionImplValue);
            this.mboundView10.setOnClickListener(editorialFeedbackImplValue);
            this.mboundView11.setOnClickListener(rateUsImpl);
            this.mboundView12.setOnClickListener(termsImpl);
            this.mboundView13.setOnClickListener(privacyPolicyImpl);
            this.mboundView16.setOnClickListener(appOptionsImplValue);
            this.mboundView2.setOnClickListener(offlineReadingImplValue);
            // The switch's checked-change listener goes through the project's CustomDataBindings
            // adapter rather than a plain setter.
            CustomDataBindings.setOnCheckedChangeListener(this.mboundView6, handlerOnAlertsChanged);
            this.mboundView9.setOnClickListener(sendFeedbackImplValue);
            this.restoreButton.setOnClickListener(restoreSyncImplValue);
        }
        // Work that depends on no variable: fonts, the fixed version text and hiding mboundView16
        // happen only on a full rebind.
        if ((dirtyFlags & 32) != 0) {
            CustomDataBindings.setFont(this.backupButton, this.backupButton.getResources().getString(R.string.Roboto_Medium), false);
            CustomDataBindings.setFont(this.mboundView1, this.mboundView1.getResources().getString(R.string.Roboto_Medium), false);
            CustomDataBindings.setFont(this.mboundView10, this.mboundView10.getResources().getString(R.string.Roboto_Medium), false);
            CustomDataBindings.setFont(this.mboundView11, this.mboundView11.getResources().getString(R.string.Roboto_Medium), false);
            CustomDataBindings.setFont(this.mboundView12, this.mboundView12.getResources().getString(R.string.Roboto_Medium), false);
            CustomDataBindings.setFont(this.mboundView13, this.mboundView13.getResources().getString(R.string.Roboto_Medium), false);
            CustomDataBindings.setFont(this.mboundView14, this.mboundView14.getResources().getString(R.string.Roboto_Medium), false);
            TextViewBindingAdapter.setText(this.mboundView15, "16.6.5");
            CustomDataBindings.setFont(this.mboundView15, this.mboundView15.getResources().getString(R.string.Roboto_Medium), false);
            // mboundView16 is hidden on each full rebind even though the handler block still
            // attaches a listener to it.
            this.mboundView16.setVisibility(View.GONE);
            CustomDataBindings.setFont(this.mboundView16, this.mboundView16.getResources().getString(R.string.Roboto_Medium), false);
            CustomDataBindings.setFont(this.mboundView3, this.mboundView3.getResources().getString(R.string.Roboto_Medium), false);
            // mboundView4, which shows the edition label, is the one view given the regular weight
            // instead of medium.
            CustomDataBindings.setFont(this.mboundView4, this.mboundView4.getResources().getString(R.string.Roboto_Regular), false);
            CustomDataBindings.setFont(this.mboundView5, this.mboundView5.getResources().getString(R.string.Roboto_Medium), false);
            CustomDataBindings.setFont(this.mboundView9, this.mboundView9.getResources().getString(R.string.Roboto_Medium), false);
            CustomDataBindings.setFont(this.restoreButton, this.restoreButton.getResources().getString(R.string.Roboto_Medium), false);
        }
        if ((dirtyFlags & 36) != 0) {
            this.mboundView11.setVisibility(morphAmazonGone);
        }
        if ((dirtyFlags & 34) != 0) {
            // Runs on full rebind or view model change; a null view model passes null text.
            TextViewBindingAdapter.setText(this.mboundView4, viewModelSelectedEditionEditionLabel);
        }
        if ((dirtyFlags & 35) != 0) {
            // Without a view model or flag the local stays false, so the switch is unchecked.
            CompoundButtonBindingAdapter.setChecked(this.mboundView6, viewModelAllAlertsGet);
        }
    }

    public static FragmentSettingsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses any view whose tag is not this layout's marker, so a view from another layout
        // cannot be bound here.
        if (!"layout/fragment_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSettingsBinding(bindingComponent, view);
    }

    /**
     * Listener for mboundView12: opens the selected edition's terms URL in the web view activity,
     * titled with the Settings_Terms string. When tryHasNetwork is false or the device has no
     * WebView, nothing is launched.
     */
    public static final class OnClickListenerImpl9 implements View.OnClickListener {
        SettingsFragment.EventHandler value;

        public final void onClick(View arg0) {
            SettingsFragment.EventHandler value = this.value;
            if (value.fragment.tryHasNetwork() && WebViewUtils.deviceHasWebView()) {
                value.fragment.startActivity(BaseWebViewActivity.getLaunchIntent(arg0.getContext(),
                        value.fragment.viewModel.selectedEdition.get().getEdition().getTos_url(),
                        value.fragment.getString(R.string.Settings_Terms), WebPageType.NORMAL,
                        SelectedEditionDataController.getEdition()));
            }
        }
    }

    /**
     * Listener for mboundView13: the same flow as the terms listener but with the edition's
     * privacy policy URL and the Settings_PrivacyPolicy title.
     */
    public static final class OnClickListenerImpl8 implements View.OnClickListener {
        SettingsFragment.EventHandler value;

        public final void onClick(View arg0) {
            SettingsFragment.EventHandler value = this.value;
            if (value.fragment.tryHasNetwork() && WebViewUtils.deviceHasWebView()) {
                value.fragment.startActivity(BaseWebViewActivity.getLaunchIntent(arg0.getContext(),
                        value.fragment.viewModel.selectedEdition.get().getEdition().getPp_url(),
                        value.fragment.getString(R.string.Settings_PrivacyPolicy), WebPageType.NORMAL,
                        SelectedEditionDataController.getEdition()));
            }
        }
    }

    /**
     * Listener for mboundView11, the row hidden when the boolean variable is true: records a
     * metrics click, then starts the intent from IntentUtils.openAppInPlayStore.
     */
    public static final class OnClickListenerImpl7 implements View.OnClickListener {
        SettingsFragment.EventHandler value;

        public final void onClick(View arg0) {
            SettingsFragment.EventHandler value = this.value;
            AOLMetricsManager.sInstance.trackRootClick("navbar", "hamburger", "settings", "Rate Us", null);
            SettingsFragment fragment = value.fragment;
            value.fragment.getActivity();
            fragment.startActivity(IntentUtils.openAppInPlayStore());
        }
    }

    /**
     * Listener for mboundView10: records a metrics click, then asks the hosting activity to start
     * editorial feedback.
     */
    public static final class OnClickListenerImpl6 implements View.OnClickListener {
        SettingsFragment.EventHandler value;

        public final void onClick(View arg0) {
            SettingsFragment.EventHandler value = this.value;
            AOLMetricsManager.sInstance.trackRootClick("navbar", "hamburger", "settings", "Send Editorial Feedback",
                    null);
            ((BaseActivity) value.fragment.getActivity()).startEditorialFeedback();
        }
    }

    /**
     * Listener for restoreButton: starts a restore-type sync on the hosting activity, with no
     * metrics call.
     */
    public static final class OnClickListenerImpl5 implements View.OnClickListener {
        SettingsFragment.EventHandler value;

        public final void onClick(View arg0) {
            ((SettingsActivity) value.fragment.getActivity())
                    .googleSync(SettingsActivity.SyncType.RESTORE);
        }
    }

    public static final class OnClickListenerImpl4 implements View.OnClickListener {
        SettingsFragment.EventHandler value;

        /**
         * Attached to mboundView2, the edition row. It logs "Edition Selection" and launches
         * SelectAnEditionActivity with true.
         */
        public final void onClick(View arg0) {
            SettingsFragment.EventHandler value = this.value;
            AOLMetricsManager.sInstance.trackRootClick("navbar", "hamburger", "settings", "Edition Selection", null);
            value.fragment.startActivity(SelectAnEditionActivity.getLaunchIntent(arg0.getContext(), true));
        }
    }

    public static final class OnClickListenerImpl3 implements View.OnClickListener {
        SettingsFragment.EventHandler value;

        /**
         * Attached to mboundView1, the offline reading row. It logs "Offline Reading" and launches
         * OfflineReadingSettingsActivity.
         */
        public final void onClick(View arg0) {
            SettingsFragment.EventHandler value = this.value;
            AOLMetricsManager.sInstance.trackRootClick("navbar", "hamburger", "settings", "Offline Reading", null);
            value.fragment.startActivity(OfflineReadingSettingsActivity.getLaunchIntent(arg0.getContext()));
        }
    }

    /**
     * Listener for mboundView9: records a metrics click, then asks the hosting BaseActivity to
     * start general feedback.
     */
    public static final class OnClickListenerImpl2 implements View.OnClickListener {
        SettingsFragment.EventHandler value;

        public final void onClick(View arg0) {
            SettingsFragment.EventHandler value = this.value;
            AOLMetricsManager.sInstance.trackRootClick("navbar", "hamburger", "settings", "Send Feedback", null);
            ((BaseActivity) value.fragment.getActivity()).startFeedback();
        }
    }

    public static final class OnClickListenerImpl1 implements View.OnClickListener {
        SettingsFragment.EventHandler value;

        public final void onClick(View arg0) {
            SettingsFragment.EventHandler value = this.value;
            AppOptionsProvider.getSharedProvider();
            value.fragment.getActivity();
        }
    }

    /**
     * Listener for backupButton: mirrors the restore listener but passes the backup sync type.
     */
    public static final class OnClickListenerImpl implements View.OnClickListener {
        SettingsFragment.EventHandler value;

        public final void onClick(View arg0) {
            ((SettingsActivity) value.fragment.getActivity())
                    .googleSync(SettingsActivity.SyncType.BACKUP);
        }
    }

    static {
        // Slots 17 to 19 continue after the sixteen tagged views plus root (0 to 16), matching the
        // indices the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backup_button_divider, 17);
        sViewsWithIds.put(R.id.backup_button_headline, 18);
        sViewsWithIds.put(R.id.restore_button_divider, 19);
    }
}
