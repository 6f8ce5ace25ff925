/*
 * Abstract fragment that shows one section's feed in a RecyclerView, backed by a section data
 * controller and a view model that subclasses supply. A subclass must call
 * initializeDataController before onViewCreated runs. Loaded data goes from the controller through
 * StatefulDataControllerCallback and SafeDataControllerCallback into processSuccess.
 * processSuccess hands merged data to the view model, whose change listener refills the adapter
 * and sets the state layout to SUCCESS. lastRenderTime and isConfigurationChange survive in the
 * instance state and decide, in onStart and onResume, whether the list is cleared and fetched
 * again. Ad and image-widget payload callbacks merge the data again, and tracking or ad loads
 * asked for before data exists wait in pendingSectionDataUtils until processSuccess.
 */
package com.ralnedor.android.sections;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.fuzz.android.device.DeviceInfo;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.ads.ImageWidget.ImageWidgetPayloadCallback;
import com.ralnedor.android.ads.inneractive.InneractiveNativeAdPayloadCallback;
import com.ralnedor.android.ads.inneractive.InneractiveNativeAdReadyCallback;
import com.ralnedor.android.ads.millennialmedia.MillennialMediaNativeAdDataController;
import com.ralnedor.android.api.SectionListApiDataStore;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.base.BaseBindingFragmentViewHolder;
import com.ralnedor.android.base.BaseFragmentViewHolder;
import com.ralnedor.android.base.SerializableSparseArray;
import com.ralnedor.android.base.viewmodel.OnViewModelChangedListener;
import com.ralnedor.android.base.widget.AnimationAdapter;
import com.ralnedor.android.base.widget.BaseViewHolder;
import com.ralnedor.android.base.widget.ItemSpacingDecoration;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerCallback;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.DataResponseError;
import com.ralnedor.android.data.IDataControllerCallback;
import com.ralnedor.android.data.IDataControllerCallbackImpl;
import com.ralnedor.android.data.OnClick;
import com.ralnedor.android.data.SimpleDataControllerFragment;
import com.ralnedor.android.data.SimpleRefreshStrategy;
import com.ralnedor.android.data.StatefulDataControllerCallback;
import com.ralnedor.android.databinding.ActivitySectionHomeBinding;
import com.ralnedor.android.databinding.FragmentSectionHomeBinding;
import com.ralnedor.android.databinding.ImageWidgetCardBinding;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.navigation.NavigationFragment;
import com.ralnedor.android.sections.bignews.BigNewsActivity;
import com.ralnedor.android.sections.home.SectionAdapter;
import com.ralnedor.android.sections.home.SectionEntryViewModel;
import com.ralnedor.android.sections.home.SectionHomeActivity;
import com.ralnedor.android.sections.home.SectionHomeAdapterViewModel;
import com.ralnedor.android.sections.home.UnfavoriteSectionActivity;
import com.ralnedor.android.sections.list.Section;
import com.ralnedor.android.sections.list.SectionListDataController;
import com.ralnedor.android.sections.manage.ManageSectionViewModel;
import com.ralnedor.android.utils.AnimationUtils;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.NetworkUtils;
import com.ralnedor.android.utils.PendingSectionDataUtils;
import com.ralnedor.android.utils.Preferences;
import com.ralnedor.android.utils.ResourceUtils;
import com.ralnedor.android.utils.SafeRunnable;
import com.ralnedor.android.utils.SnackbarUtils;
import com.inneractive.api.ads.sdk.InneractiveAdManager;
import com.inneractive.api.ads.sdk.InneractiveNativeAdFactory;
import com.inneractive.api.ads.sdk.InneractiveNativeAdRequest;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Subclasses provide createListViewModel and showOverlay, and must set up the data controller
 * through initializeDataController before onViewCreated, which throws otherwise.
 */
public abstract class BaseSectionDisplayFragment<TMapViewModel extends BaseSectionViewModel, TDataController extends BaseSectionDataController>
        extends SimpleDataControllerFragment
        implements View.OnClickListener, ImageWidgetPayloadCallback, InneractiveNativeAdPayloadCallback, InneractiveNativeAdReadyCallback {

    /**
     * Holds the pendingPageTracking and pendingAdLoad flags. loadAd, hitTracking and onResume set
     * them when there is no usable data yet, and processSuccess clears and runs them once a
     * response arrives.
     */
    private PendingSectionDataUtils pendingSectionDataUtils = new PendingSectionDataUtils();

    /**
     * Built in onCreate with half-padding spacing and no horizontal spaces. It is added to the
     * RecyclerView in onViewCreated.
     */
    private ItemSpacingDecoration decoration;
    /**
     * Created in onViewCreated. onStart, onResume, onPause and the view model listener use it
     * without a null check, so they depend on the view having been created first.
     */
    public SectionAdapter adapter;
    /**
     * Assigned by initializeDataController and set to null in onDestroyView, which is why the ad
     * and image-widget callbacks check it for null before use.
     */
    public BaseSectionDataController baseSectionDataController;
    public TMapViewModel viewModel;
    /**
     * Shared by the adapter and the layout binding. Its back reference to this fragment is cleared
     * in onDestroyView.
     */
    private SectionDisplayEventHandler sectionDisplayEventHandler;
    /**
     * Returned by getCallback. It is assigned in onViewCreated before super.onViewCreated is
     * called, so it is already set when the superclass's view setup runs.
     */
    private StatefulDataControllerCallback statefulDataControllerCallback;
    /**
     * When true, onCreateOptionsMenu inflates the add-section menu. It starts true only inside
     * UnfavoriteSectionActivity and is flipped by the add action and its undo.
     */
    private boolean unfavorited = false;
    /**
     * Time in milliseconds of the last forced refresh in onResume, saved as SAVED_TIME. Starting
     * at 0 makes the first elapsed-time check in shouldReferesh come out true.
     */
    private long lastRenderTime = 0;
    public SectionEntryViewModel splashEntry = new SectionEntryViewModel();
    /**
     * Set in onPause from isChangingConfigurations and kept across recreation in the saved state.
     * It suppresses the loading state and the timed refresh. shouldReferesh resets it to false
     * after every check.
     */
    boolean isConfigurationChange = false;

    @Override
    protected final BaseFragmentViewHolder onCreateViewHolder(View v) {
        return new BaseBindingFragmentViewHolder<>(v);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.fragment_section_home;
    }

    @Override
    protected final IDataControllerCallback<SectionApiResponse> getCallback() {
        return statefulDataControllerCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        super.setHasOptionsMenu(true);
        // A fragment hosted by UnfavoriteSectionActivity begins with the add-section menu item
        // visible.
        unfavorited = getActivity() instanceof UnfavoriteSectionActivity;

        final Context context = getContext();
        final Resources resources = context.getResources();
        // Half padding becomes the vertical gap between list items. With drawHorizontalSpaces off,
        // no side spacing is added.
        final int spacing = resources.getDimensionPixelOffset(R.dimen.Padding_Half);
        decoration = new ItemSpacingDecoration(spacing);
        decoration.drawHorizontalSpaces = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initializeDataController must already have run, because the callbacks, shouldReferesh
        // and onResume all use baseSectionDataController.
        if (baseSectionDataController == null) {
            throw new RuntimeException("Need to call initializeDataController() in the implementing Class");
        }

        // The event handler, the state callback and the adapter can only be built when the view
        // holder and its binding exist.
        if (viewHolder != null) {
            sectionDisplayEventHandler = new SectionDisplayEventHandler(this);
            SafeDataControllerCallback safeDataControllerCallback = new SafeDataControllerCallback(this);
            // The stateful callback forwards data events to the weakly referencing
            // SafeDataControllerCallback and switches stateFrameLayout between states according to
            // the overrides below.
            statefulDataControllerCallback = new StatefulDataControllerCallback<SectionApiResponse>(safeDataControllerCallback, ((FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding).stateFrameLayout) {
                @Override
                protected boolean shouldShowLoadingState() {
                    // The loading state shows only for a first load: there is no pull-to-refresh
                    // in progress, the adapter is empty, and the view is not being rebuilt after a
                    // configuration change. For example, rotating with an empty list does not
                    // flash the loading view.
                    return viewHolder != null && !((FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding).swipeRefreshLayout.isRefreshing() && adapter.getItemCount() == 0 && !isConfigurationChange;
                }

                @Override
                protected boolean shouldShowClosedState() {
                    // The callback never switches to the closed or success state itself. The
                    // success state is set by the view model listener once the adapter has
                    // entries.
                    return false;
                }

                @Override
                protected boolean shouldShowSuccessState() {
                    return false;
                }

                @Override
                protected boolean shouldShowFailureState() {
                    // The failure view replaces the list only when nothing is displayed and the
                    // controller has no stored data to fall back on.
                    return adapter.getItemCount() == 0 && baseSectionDataController != null && !baseSectionDataController.hasStoredData();
                }
            };

            RecyclerView recyclerView = ((FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding).recyclerView;
            adapter = new SectionAdapter(this, (BaseActivity) getActivity(), recyclerView, sectionDisplayEventHandler);
            // Shows the up arrow when the hosting activity has a support action bar.
            if (((BaseActivity) getActivity()).getDelegate().getSupportActionBar() != null) {
                ((BaseActivity) getActivity()).getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // AnimationAdapter wraps SectionAdapter and animates rows as they appear. The
            // overrides below return which animators to use for each scroll direction.
            recyclerView.setAdapter(new AnimationAdapter(adapter, recyclerView) {
                @Override
                protected Animator[] getAscendingAnimators(final View view) {
                    // Below Lollipop the method returns an empty array, so rows appear without
                    // animation.
                    if (DeviceInfo.isAboveOrEqualToApiLevel(VERSION_CODES.LOLLIPOP)) {
                        if (Preferences.sInstance.getPrefHiddenAnimation()) {
                            // For a row 400 px tall, the hidden-animation preference starts it 100
                            // px low and slides it up in 300 ms with a 250 ms tilt. Otherwise it
                            // starts 300 px low and slides up in 350 ms.
                            final ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getMeasuredHeight() * 0.25f,
                                    0).setDuration(300);
                            AnimationUtils.setInterpolator(translationYAnimator, new DecelerateInterpolator());
                            // ResourceUtils.intToDp(getContext(), 8) is used directly as the
                            // starting ROTATION_X value, which then settles to 0.
                            final ObjectAnimator rotationXAnimator = ObjectAnimator.ofFloat(view, View.ROTATION_X, ResourceUtils.intToDp(getContext(), 8),
                                    0f).setDuration(250);
                            return new Animator[]{translationYAnimator, rotationXAnimator};
                        } else {
                            final ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view,
                                    View.TRANSLATION_Y, view.getMeasuredHeight() * 0.75f, 0).setDuration(350);
                            AnimationUtils.setInterpolator(translationYAnimator, new DecelerateInterpolator());
                            return new Animator[]{translationYAnimator};
                        }
                    }

                    return new Animator[0];
                }

                @Override
                protected Animator[] getDescendingAnimators(final View view) {
                    if (DeviceInfo.isAboveOrEqualToApiLevel(VERSION_CODES.LOLLIPOP)) {
                        if (Preferences.sInstance.getPrefHiddenAnimation()) {
                            // This mirrors the ascending case with negative offsets, so rows slide
                            // down from above into place, and the tilt starts from the negative
                            // value.
                            final ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, (-view.getMeasuredHeight()) * 0.25f,
                                    0).setDuration(300);
                            AnimationUtils.setInterpolator(translationYAnimator, new DecelerateInterpolator());

                            final ObjectAnimator rotationXAnimator = ObjectAnimator.ofFloat(view, View.ROTATION_X, ResourceUtils.intToDp(getContext(), -8),
                                    0f).setDuration(250);
                            return new Animator[]{translationYAnimator, rotationXAnimator};

                        } else {
                            final ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view,
                                    View.TRANSLATION_Y, (-view.getMeasuredHeight()) * 0.75f, 0).setDuration(350);
                            AnimationUtils.setInterpolator(translationYAnimator, new DecelerateInterpolator());
                            return new Animator[]{translationYAnimator};
                        }

                    }
                    return new Animator[0];
                }

                @Override
                public long getItemId(int position) {
                    // Ids come from the wrapped SectionAdapter, so the item ids the RecyclerView
                    // sees match the real adapter's.
                    return mAdapter.getItemId(position);
                }
            });

            ((FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding).setHandler(sectionDisplayEventHandler);
        }

        // Called only after the callback and adapter exist, so the superclass setup can use them.
        super.onViewCreated(view, savedInstanceState);

        // The subclass creates the view model, then gets a chance to set it up before the listener
        // is attached.
        viewModel = createListViewModel();
        initializeViewModel(viewModel);
        viewModel.addOnViewModelChangedListener(modelChangeListener);

        RecyclerView recyclerView = ((FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding).recyclerView;
        // Blocks focus from moving into rows, so focus changes inside cards do not make the list
        // scroll.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        recyclerView.addItemDecoration(decoration);
        // All item-animator durations are 350 ms, the same as the default slide-in length.
        recyclerView.getItemAnimator().setChangeDuration(350);
        recyclerView.getItemAnimator().setAddDuration(350);
        recyclerView.getItemAnimator().setMoveDuration(350);
        recyclerView.getItemAnimator().setRemoveDuration(350);

        ((FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding).stateFrameLayout.setErrorClickListeners(this);

        // Registers in the shared Inneractive instance's ready-callback list so
        // onInneractiveAdReadCallback fires. onDestroyView removes it again.
        Inneractive.sInstance.inneractiveNativeAdReadyCallbacks.add(this);

        // Restores the refresh timestamp and the configuration-change flag that
        // onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            lastRenderTime = savedInstanceState.getLong("SAVED_TIME");
            isConfigurationChange = savedInstanceState.getBoolean("com.ralnedor.android.sections.BaseSectionDisplayFragment" + ":IsConfigurationChange", false);
        }
    }

    /**
     * Holds the fragment only through a WeakReference, so a pending data request does not keep a
     * destroyed fragment in memory. Each callback method dereferences get() directly.
     */
    private final static class SafeDataControllerCallback extends IDataControllerCallbackImpl<SectionApiResponse> {

        private WeakReference<BaseSectionDisplayFragment> baseSectionDisplayFragmentWeakReference;

        public SafeDataControllerCallback(final BaseSectionDisplayFragment baseSectionDisplayFragment) {
            baseSectionDisplayFragmentWeakReference = new WeakReference<BaseSectionDisplayFragment>(baseSectionDisplayFragment);
        }

        @Override
        public void safeOnStartLoading() {
            // Pull-to-refresh is turned off while a load is running.
            baseSectionDisplayFragmentWeakReference.get().setPullToRefreshWidgetEnabled(false);
        }

        @Override
        public void safeOnEmpty() {
            // An empty response, like a failure, stops the refresh spinner and turns
            // pull-to-refresh off.
            baseSectionDisplayFragmentWeakReference.get().setRefreshing(false);
            baseSectionDisplayFragmentWeakReference.get().setPullToRefreshWidgetEnabled(false);
        }

        @Override
        public void safeOnFailure() {
            baseSectionDisplayFragmentWeakReference.get().setRefreshing(false);
            baseSectionDisplayFragmentWeakReference.get().setPullToRefreshWidgetEnabled(false);
        }

        @Override
        public void safeOnSuccess(SectionApiResponse sectionApiResponse) {
            baseSectionDisplayFragmentWeakReference.get().processSuccess(sectionApiResponse);
        }
    }


    /**
     * Runs whenever the view model's merged data changes. It pushes the splash flag, the splash
     * entry and the row list into the adapter.
     */
    private OnViewModelChangedListener<BaseSectionViewModel> modelChangeListener = new OnViewModelChangedListener<BaseSectionViewModel>() {
        @Override
        public void onViewModelChanged(BaseSectionViewModel viewModel) {
            final SectionHomeAdapterViewModel splashViewModel = viewModel.splashViewModel;

            adapter.showSplash = viewModel.sectionMergedData.hasSplash;

            // Only row 0 is refreshed, and only when isSplashDataChanging reports a difference
            // from the previous splash model.
            if (SectionHomeAdapterViewModel.isSplashDataChanging(splashViewModel, viewModel.previousSplashModel)) {
                FZLog.d(SectionAdapter.class.getSimpleName(), "Splash Data Changing");
                adapter.notifyItemChanged(0);
            }

            splashEntry = splashViewModel.primaryEntry;
            adapter.setEntryItemsList(viewModel.viewModelList);
            // The state frame layout is moved to SUCCESS here, since the stateful callback's
            // shouldShowSuccessState always returns false.
            if (viewHolder != null) {
                ((FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding).stateFrameLayout.setState(DataController.State.SUCCESS);
            }
        }
    };

    /**
     * Handles each successful load. It stops refreshing, turns pull-to-refresh back on, hands
     * merged data to the view model, then runs any deferred tracking or ad load with this
     * response.
     */
    private void processSuccess(SectionApiResponse sectionApiResponse) {
        FZLog.d(BaseSectionDisplayFragment.class.getSimpleName(), "Data controller callback " +
                "onSuccess()");
        setRefreshing(false);
        setPullToRefreshWidgetEnabled(true);
        viewModel.setMergedData(((BaseSectionDataController) getDataController()).getMergedData());

        // Run tracking and ad loading that were requested before data was available
        if (pendingSectionDataUtils.pendingPageTracking) {
            // Each flag is cleared before its action runs, so the deferred work happens once per
            // request.
            pendingSectionDataUtils.pendingPageTracking = false;
            PendingSectionDataUtils.trackEntryViewInternal(sectionApiResponse);
        }
        FragmentActivity activity = getActivity();
        if (pendingSectionDataUtils.pendingAdLoad) {
            pendingSectionDataUtils.pendingAdLoad = false;
            PendingSectionDataUtils.loadAdInternal(activity, sectionApiResponse);
        }

        // Inside SectionHomeActivity, the offline bar grows to 30 dp when the response is offline
        // and the bar is hidden. It collapses when the response is online and the bar is visible.
        // Other combinations leave the bar alone, so repeated successes do not animate it again.
        if (getActivity() instanceof SectionHomeActivity) {
            ActivitySectionHomeBinding activitySectionHomeBinding = (ActivitySectionHomeBinding)
                    ((SectionHomeActivity) getActivity()).dataBinding;
            if (sectionApiResponse.isOffline && activitySectionHomeBinding.offlineModeBar.getVisibility() == View.GONE) {
                AnimationUtils.growHeight(activitySectionHomeBinding.offlineModeBar,
                        ResourceUtils.intToDp(getContext(), 30));
            } else if (!sectionApiResponse.isOffline && activitySectionHomeBinding.offlineModeBar.getVisibility() == View.VISIBLE) {
                AnimationUtils.collapseHeight(activitySectionHomeBinding.offlineModeBar);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A stale or empty section is cleared and scrolled to the top, and the subclass overlay is
        // shown before onResume starts the fetch. Because shouldReferesh clears
        // isConfigurationChange, its second call in onResume sees that flag as false.
        if (shouldReferesh()) {
            adapter.clearEntryItewmsList();
            ((FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding).recyclerView.scrollToPosition(0);
            showOverlay();
        }
    }


    /**
     * Optional hook, called once right after createListViewModel.
     */
    protected void initializeViewModel(TMapViewModel viewModel) {
    }

    /**
     * Shows an overlay on top of the RecyclerView when the section is about to be refreshed.
     */
    public abstract void showOverlay();

    @Override
    public void onResume() {
        super.onResume();

        // Re-attach visible image widget cards
        for (int i = 0; i < adapter.recyclerView.getChildCount(); i++) {
            View childAt = adapter.recyclerView.getChildAt(i);
            BaseViewHolder childViewHolder = (BaseViewHolder) adapter.recyclerView.getChildViewHolder(childAt);
            if (childViewHolder.binding instanceof ImageWidgetCardBinding) {
                adapter.onViewAttachedToWindow(childViewHolder);
            }
        }

        // On a refresh the timestamp is reset and the list cleared, and forceRequestData is posted
        // 750 ms later through SafeRunnable rather than called right away.
        if (shouldReferesh()) {
            lastRenderTime = System.currentTimeMillis();
            adapter.clearEntryItewmsList();
            AsyncUtils.handler.postDelayed(new SafeRunnable() {
                @Override
                public void safeRun() throws Throwable {
                    baseSectionDataController.forceRequestData();
                }
            }, 750L);
        } else if (baseSectionDataController.hasStoredData()) {
            // With stored data, both deferred flags are set only if this is the activity's current
            // page. The processSuccess call just below then tracks and loads ads for it right
            // away.
            if (getActivity() instanceof SectionHomeActivity) {
                if (((SectionHomeActivity) getActivity()).getCurrentFragment() == this) {
                    pendingSectionDataUtils.pendingPageTracking = true;
                    pendingSectionDataUtils.pendingAdLoad = true;
                }
            }
            processSuccess(baseSectionDataController.getStoredData());
        } else {
            // With no stored data and no refresh needed, a fetch is still forced so the list does
            // not stay empty.
            baseSectionDataController.forceRequestData();
        }
    }

    /**
     * Decides whether the section must be fetched again. It also resets isConfigurationChange, so
     * each configuration change exempts only the next check.
     */
    private boolean shouldReferesh() {
        boolean dataControllerHasData = baseSectionDataController.hasStoredData();
        boolean isBigNews = getActivity() instanceof BigNewsActivity;
        // 900000 ms is 15 minutes since lastRenderTime.
        boolean timeHasElapsed = ((System.currentTimeMillis() - lastRenderTime) > 900000);

        FZLog.d(BaseSectionDisplayFragment.class.getSimpleName(), "Data Controller Has Data: " + dataControllerHasData);
        FZLog.d(BaseSectionDisplayFragment.class.getSimpleName(), "Is Big News: " + isBigNews);
        FZLog.d(BaseSectionDisplayFragment.class.getSimpleName(), "Times Up: " + timeHasElapsed);
        FZLog.d(BaseSectionDisplayFragment.class.getSimpleName(), "Is ConfigurationChange: " + isConfigurationChange);

        // Missing data always forces a refresh. Otherwise a refresh needs elapsed time outside
        // BigNewsActivity and not right after a configuration change. For example, with stored
        // data, a normal activity, no configuration change and 20 minutes elapsed, the result is
        // true. The same case in BigNewsActivity gives false.
        boolean shouldRefresh = (!dataControllerHasData) || (!isBigNews && !isConfigurationChange && timeHasElapsed);
        FZLog.d(BaseSectionDisplayFragment.class.getSimpleName(), "Overall Should Refresh: " + shouldRefresh);
        isConfigurationChange = false;
        return shouldRefresh;
    }

    /**
     * Must run before onViewCreated. It takes the controller from the superclass, registers this
     * fragment and the native ad callback for ad and image-widget payloads, installs a
     * SimpleRefreshStrategy, and restores the controller's saved state.
     */
    public final void initializeDataController(Bundle savedInstanceState) {
        baseSectionDataController = (BaseSectionDataController) getDataController();
        baseSectionDataController.registerForNativeMillennialMediaAdCallbacks(nativeMillennialMediaAdsCallback);
        baseSectionDataController.registerForNativeInneractiveAdCallbacks(this);
        baseSectionDataController.registerForMillennialMediaNativePayloadCallbacks();
        baseSectionDataController.registerForInneractiveNativePayloadCallbacks();
        baseSectionDataController.registerForImageWidgetCallbacks(this);
        baseSectionDataController.registerForImageWidgetPayloadCallbacks();
        baseSectionDataController.setRefreshStrategy(new SimpleRefreshStrategy());
        baseSectionDataController.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Called once per onViewCreated, so each new view gets a fresh view model.
     */
    protected abstract TMapViewModel createListViewModel();

    /**
     * Merges the data again when native ad states arrive, so ads show up in the list. Failures and
     * empty results are ignored.
     */
    private final IDataControllerCallback<SerializableSparseArray<MillennialMediaNativeAdDataController.NativeAdState>> nativeMillennialMediaAdsCallback = new DataControllerCallback<SerializableSparseArray<MillennialMediaNativeAdDataController.NativeAdState>>() {
        @Override
        public void onSuccess(Intent intent, SerializableSparseArray<MillennialMediaNativeAdDataController.NativeAdState> nativeAdSerializableSparseArray) {
            if (baseSectionDataController != null && viewModel != null) {
                viewModel.setMergedData(baseSectionDataController.getMergedData());
            }
        }

        @Override
        public void onFailure(DataResponseError dataResponseError) {

        }

        @Override
        public void onEmpty() {

        }
    };


    @Override
    public void onPause() {
        super.onPause();
        // A refresh spinner still running is stopped so it is not visible when the fragment
        // returns.
        if (viewHolder != null && ((FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding).swipeRefreshLayout.isRefreshing()) {
            ((FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding).swipeRefreshLayout.setRefreshing(false);
        }
        // Records whether this pause is part of a configuration change, so the loading state and
        // timed refresh are skipped after recreation.
        isConfigurationChange = getActivity().isChangingConfigurations();

        // Detach visible image widget cards
        for (int i = 0; i < adapter.recyclerView.getChildCount(); i++) {
            View childAt = adapter.recyclerView.getChildAt(i);
            BaseViewHolder childViewHolder = (BaseViewHolder) adapter.recyclerView.getChildViewHolder(childAt);
            if (childViewHolder.binding instanceof ImageWidgetCardBinding) {
                adapter.onViewDetachedFromWindow(childViewHolder);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The handler's reference to this fragment is cleared before the controller is closed and
        // released, and the Inneractive callback is unregistered.
        sectionDisplayEventHandler.baseSectionDisplayFragment = null;
        sectionDisplayEventHandler = null;
        baseSectionDataController.onDestroyView();
        baseSectionDataController.close();
        baseSectionDataController = null;
        Inneractive.sInstance.inneractiveNativeAdReadyCallbacks.remove(this);
        super.onDestroyView();
        // Listeners are cleared after super.onDestroyView, so this view model no longer calls into
        // the adapter of a destroyed view.
        viewModel.onViewModelChangedListenerList.clear();
    }

    /**
     * Loads ads right away when an activity and non-empty stored data exist. Otherwise it marks
     * the load as pending for processSuccess. It does nothing once the controller has been
     * released.
     */
    public final void loadAd() {
        if (baseSectionDataController != null) {
            FragmentActivity activity = getActivity();
            SectionApiResponse storedData = baseSectionDataController.getStoredData();
            if (activity != null && storedData != null && !storedData.isEmpty()) {
                PendingSectionDataUtils.loadAdInternal(activity, storedData);
            } else {
                pendingSectionDataUtils.pendingAdLoad = true;
            }
        }
    }

    /**
     * Same pattern as loadAd, for page-view tracking of the stored response.
     */
    public final void hitTracking() {
        if (baseSectionDataController != null) {
            SectionApiResponse storedData = baseSectionDataController.getStoredData();
            if (storedData != null && !storedData.isEmpty()) {
                PendingSectionDataUtils.trackEntryViewInternal(storedData);
            } else {
                pendingSectionDataUtils.pendingPageTracking = true;
            }
        }
    }

    /**
     * Both helpers are no-ops when there is no view holder, so the data callbacks can call them
     * after the view is gone.
     */
    final void setRefreshing(final boolean isRefreshing) {
        if (viewHolder != null) {
            ((FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding).swipeRefreshLayout.setRefreshing(isRefreshing);
        }
    }

    final void setPullToRefreshWidgetEnabled(final boolean isEnabled) {
        if (viewHolder != null) {
            ((FragmentSectionHomeBinding) ((BaseBindingFragmentViewHolder) viewHolder).binding).swipeRefreshLayout.setEnabled(isEnabled);
        }
    }

    /**
     * Asks for an in-feed, video-only native ad with the title, action, icon and description
     * assets disabled. It does nothing in test mode, without a content id, or off wifi.
     */
    @Override
    public final void onInneractiveAdPayloadAvailable() {
        if (baseSectionDataController == null) {
            return;
        }
        Inneractive inneractive = Inneractive.sInstance;
        Context context = getContext();
        String inneractiveContentId = baseSectionDataController.getInneractiveContentId();
        // Initializes the ad manager only when a request may follow.
        if (!DataControllerManager.testMode && !TextUtils.isEmpty(inneractiveContentId)) {
            InneractiveAdManager.initialize(context.getApplicationContext());
            // Video ads are only requested on wifi
            if (NetworkUtils.haveWifiConnection()) {
                // The native ad lives on the shared Inneractive instance, so only the first
                // fragment to get here creates and requests it. Later fragments either fire the
                // ready callbacks at once, if the ad is already ready, or wait for them.
                if (inneractive.nativeAd == null) {
                    inneractive.nativeAd = InneractiveNativeAdFactory.createNativeAd(context.getApplicationContext());
                    inneractive.nativeAd.addListener(inneractive);
                    FZLog.d(Inneractive.class.getSimpleName(), "ContentID: " + inneractiveContentId);
                    inneractive.nativeAd.requestAd(new InneractiveNativeAdRequest(inneractiveContentId).setIsInFeed(true)
                            .setTitleAssetMode(InneractiveNativeAdRequest.NativeAssetMode.NOT_AVAILABLE)
                            .setActionAssetMode(InneractiveNativeAdRequest.NativeAssetMode.NOT_AVAILABLE)
                            .setIconAssetMode(InneractiveNativeAdRequest.NativeAssetMode.NOT_AVAILABLE)
                            .setDescriptionAssetMode(InneractiveNativeAdRequest.NativeAssetMode.NOT_AVAILABLE)
                            .setMode(InneractiveNativeAdRequest.Mode.NATIVE_AD_VIDEO_ONLY));
                } else if (inneractive.isAdReady) {
                    FZLog.d(Inneractive.class.getSimpleName(),
                            "Fire early ad ready callback, ad is already ready no need to wait for ad ready callback.");
                    inneractive.fireInneractiveAdReadyCallbacks();
                }
            }
        }
    }

    /**
     * Called through the shared ready-callback list. It merges the data again so the ready ad can
     * be placed into the list.
     */
    @Override
    public final void onInneractiveAdReadCallback() {
        if (baseSectionDataController != null && viewModel != null) {
            viewModel.setMergedData(baseSectionDataController.getMergedData());
        }

    }

    /**
     * Same data merge as the ad callbacks, for image-widget payloads.
     */
    @Override
    public final void onImageWidgetPayloadAvailable() {
        if (baseSectionDataController != null && viewModel != null) {
            viewModel.setMergedData(baseSectionDataController.getMergedData());
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        FZLog.d(BaseSectionDisplayFragment.class.getSimpleName(), "SaveInstanceState called for: " + getTag());
        // The keys match those read back in onViewCreated. The controller saves its own state into
        // the same bundle.
        outState.putLong("SAVED_TIME", lastRenderTime);
        outState.putBoolean("com.ralnedor.android.sections.BaseSectionDisplayFragment" + ":IsConfigurationChange", isConfigurationChange);
        baseSectionDataController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Registered as the state layout's error click listener, so tapping the error view retries the
     * fetch.
     */
    @Override
    public void onClick(View v) {
        baseSectionDataController.forceRequestData();
    }

    /**
     * Only request code 2375 combined with result code 646 starts a visible refresh through the
     * event handler. Every path still forwards to super.onActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2375:
                switch (resultCode) {
                    case 646:
                        setRefreshing(true);
                        sectionDisplayEventHandler.onRefresh();
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * On the activity's current page, this fires the native ad impression, turns pull-to-refresh
     * back on if rows exist, and tells the ad manager the activity resumed.
     */
    public void onPageSelected() {
        if (adapter != null) {
            if (getActivity() instanceof SectionHomeActivity) {
                if (((SectionHomeActivity) getActivity()).getCurrentFragment() == this) {
                    adapter.triggerNativeAdImpression();
                }
            }
            if (adapter.getAdapterItemsListCount() > 0) {
                setPullToRefreshWidgetEnabled(true);
            }
            InneractiveAdManager.activityResumed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The meaningful-action count goes up for every menu selection, including items handled by
        // super.
        Preferences.sInstance.incrementMeaningfullActionCount();
        switch (item.getItemId()) {
            case R.id.addSection:
                // Favorites are loaded asynchronously, and the section is saved with order equal
                // to the current count. With 3 favorites, for example, the new one gets order 3
                // and lands at the end.
                DataControllerManager.getDataController(SectionListDataController.class).getFavoritedSections(new SectionListApiDataStore.FavoriteListenerImpl() {
                    @Override
                    public void safeOnFavoritesRetrieved(List<Section> favoritedSections) {
                        final int order = favoritedSections.size();
                        ManageSectionViewModel.createAndSaveFavoriteExternal(((SectionDataController) baseSectionDataController).getSection(), order);
                        unfavorited = false;
                        // Clearing unfavorited and invalidating the menu removes the add item. The
                        // navigation list is also refreshed so the new favorite appears.
                        getActivity().supportInvalidateOptionsMenu();
                        NavigationFragment.updateNavigationItemsExternal(getActivity());
                        AOLMetricsManager.sInstance.trackRootClick("navbar", "3 dot menu", "options",
                                "Add Favorite Section", null);
                        // The undo action deletes the favorite again, sets unfavorited back, and
                        // refreshes the menu and navigation, reversing the add.
                        final Snackbar snackbar = Snackbar.make(getView(), getString(R.string.added_to_my_sections), Snackbar.LENGTH_LONG)
                                .setAction(R.string.undo, new OnClick() {
                                    @Override
                                    public void safeOnClick() {
                                        ManageSectionViewModel.deleteAndRemoveFavoriteExternal(((SectionDataController) baseSectionDataController).getSection());
                                        unfavorited = true;
                                        getActivity().supportInvalidateOptionsMenu();
                                        NavigationFragment.updateNavigationItemsExternal(getActivity());

                                    }
                                });
                        SnackbarUtils.setParams(getContext(), snackbar);
                        snackbar.show();
                    }
                });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The add-section item is inflated only while the section is not a favorite.
        if (unfavorited)
            inflater.inflate(R.menu.add_section, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
