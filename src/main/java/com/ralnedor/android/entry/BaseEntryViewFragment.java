/*
 * Base fragment for showing one entry, tying its entry data controller to the toolbar, ads, page
 * tracking, recents and app indexing. The entry and overlay-visibility arguments are read in
 * onCreateView and saved in onSaveInstanceState. Lifecycle callbacks connect the metrics Google
 * API client, register for network changes, and start or stop indexing. Actions that need entry
 * data either run at once with stored data or are flagged pending in PendingEntryDataUtils, and
 * EntryDataControllerCallback replays them when a load succeeds. Subclasses supply the controller
 * and rendering-specific behavior.
 */
package com.ralnedor.android.entry;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.ads.BannerProviderListener;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.base.BaseFragment;
import com.ralnedor.android.base.BaseFragmentViewHolder;
import com.ralnedor.android.base.args.Argument;
import com.ralnedor.android.base.args.BooleanArgument;
import com.ralnedor.android.data.IDataControllerCallbackImpl;
import com.ralnedor.android.entry.interfaces.GetEntry;
import com.ralnedor.android.entry.interfaces.GetType;
import com.ralnedor.android.entry.interfaces.LoadAd;
import com.ralnedor.android.entry.interfaces.OnPageLeft;
import com.ralnedor.android.entry.interfaces.OnPageSelected;
import com.ralnedor.android.entry.interfaces.OnToolbarStateChange;
import com.ralnedor.android.entry.interfaces.SaveRecent;
import com.ralnedor.android.entry.interfaces.TrackEntry;
import com.ralnedor.android.entry.nativecontent.BaseEntryNativeViewFragment;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.network.NetworkChangeReceiver;
import com.ralnedor.android.utils.AnimationUtils;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.NetworkUtils;
import com.ralnedor.android.utils.PendingEntryDataUtils;
import com.ralnedor.android.utils.SafeRunnable;

import java.lang.ref.WeakReference;

public abstract class BaseEntryViewFragment<T extends BaseFragmentViewHolder>
        extends BaseFragment<T>
        implements View.OnClickListener, GetEntry, GetType, LoadAd, OnPageLeft, OnPageSelected,
        OnToolbarStateChange, SaveRecent, TrackEntry, NetworkChangeReceiver.NetworkChangeListener {

    /**
     * Whether the toolbar and ad overlays are showing. It defaults to true, is set by
     * onToolbarStateChange and is read in onPageSelected.
     */
    BooleanArgument overlaysShowing;
    public Argument<Entry> webEntry;

    public PendingEntryDataUtils pendingEntryDataUtils;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onStart and the tracking methods use it.
        pendingEntryDataUtils = new PendingEntryDataUtils(this, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // The entry argument is always restored from saved state, unlike the overlay flag below.
        webEntry = new Argument<>(getArguments(), Entry.class, "BaseWebViewFragment:entry");
        webEntry.onRestoreInstanceState(savedInstanceState);

        overlaysShowing = new BooleanArgument(getArguments(), "SectionHomeActivity:overlaysState", true);

        // Subclasses decide whether the overlay flag comes back from saved state or keeps its
        // argument or default value.
        if (shouldRestoreOverlayState()) {
            overlaysShowing.onRestoreInstanceState(savedInstanceState);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCommentsToolbarWidget();
        // The listener is registered only while resumed; onPause removes it again.
        NetworkChangeReceiver.addNetworkChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkChangeReceiver.removeNetworkChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        AOLMetricsManager metricsManager = AOLMetricsManager.sInstance;
        // googleApiClient may be null, so it is connected only when present; onStop mirrors this
        // with disconnect.
        if (metricsManager.googleApiClient != null) {
            metricsManager.googleApiClient.connect();
        }
        // Stored data may still be null here, as loadAd and trackEntry check; it is passed to
        // PendingEntryDataUtils as is.
        pendingEntryDataUtils.apiIndexing(getEntryDataController().getStoredData(),
                PendingEntryDataUtils.ApiIndexType.START);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the page resets the refreshing state before indexing is stopped.
        onPageLeft();
        pendingEntryDataUtils.apiIndexing(getEntryDataController().getStoredData(),
                PendingEntryDataUtils.ApiIndexType.STOP);
        AOLMetricsManager metricsManager = AOLMetricsManager.sInstance;
        if (metricsManager.googleApiClient != null) {
            metricsManager.googleApiClient.disconnect();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        webEntry.onSaveInstanceState(outState);
        overlaysShowing.onSaveInstanceState(outState);
        // The controller's state is saved into the same bundle as both arguments.
        getEntryDataController().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getEntryDataController().close();
    }

    /**
     * Writes the comment URL into the parent wrapper's entry, enables comments there and rebuilds
     * the options menu. Nothing happens without stored data, when the entry disallows comments,
     * when the parent is not an EntryWrapperFragment, or when offline. This method never turns
     * comments off.
     */
    public final void updateCommentsToolbarWidget() {
        if (getEntryDataController().hasStoredData()) {
            Entry entryFromApi = getEntryDataController().getStoredData().getSingleResult();
            boolean allowsComment = entryFromApi != null && entryFromApi.doesAllowComments();
            if (allowsComment && getParentFragment() instanceof EntryWrapperFragment) {
                EntryWrapperFragment entryWrapperFragment = (EntryWrapperFragment) getParentFragment();
                String comment_url = entryFromApi.comment_url;
                if (NetworkUtils.haveNetworkConnection()) {
                    // Writes into the parent's entry argument, not this fragment's webEntry.
                    entryWrapperFragment.webEntry.get().comment_url = comment_url;
                    entryWrapperFragment.webEntry.get().entry_allow_comments = true;
                    entryWrapperFragment.getActivity().supportInvalidateOptionsMenu();
                }
            }
        }
    }

    @Override
    public final void onToolbarStateChange(final boolean state) {
        overlaysShowing.set(state);
    }

    public abstract void setRefreshing();

    @Override
    public void onNoNetwork() {
        FZLog.d(EntryWebViewFragment.class.getSimpleName(), "No NetworkAvailable()");
        // Resets the refreshing state, then refreshes the comments widget, which skips its update
        // while offline.
        setRefreshing();
        updateCommentsToolbarWidget();

        FragmentActivity activity = getActivity();
        // The event is forwarded only to activities implementing BannerProviderListener.
        if (activity instanceof BannerProviderListener) {
            ((BannerProviderListener) activity).onNoNetwork();
        }
    }

    @Override
    public void onPageLeft() {
        setRefreshing();
    }

    @Override
    public void onNetworkAvailable() {
        FZLog.d(BaseEntryNativeViewFragment.class.getSimpleName(), "NetworkAvailable()");
        // Reconnecting requests data only when none is stored yet, so loaded content is not
        // fetched again.
        if (!getEntryDataController().hasStoredData()) {
            getEntryDataController().requestData();
        }
    }

    @Override
    public void onPageSelected() {
        // Deferred by posting to AsyncUtils.handler instead of running inside the page-change
        // callback.
        AsyncUtils.handler.post(new SafeRunnable() {
            @Override
            public void safeRun() {
                updateCommentsToolbarWidget();
                BaseEntryViewFragment<T> view = BaseEntryViewFragment.this;
                if (view.getActivity() != null) {
                    view.getActivity().supportInvalidateOptionsMenu();
                }

                BaseEntryViewFragment<T> view1 = BaseEntryViewFragment.this;
                BaseActivity fragmentActivity = (BaseActivity) view1.getActivity();
                boolean inEntryActivity =
                        fragmentActivity != null && fragmentActivity instanceof EntryViewActivity;
                // Overlay changes apply only when this fragment's parent is the activity's current
                // fragment, so other pages leave the shared app bar and ad container alone.
                if (inEntryActivity && ((EntryViewActivity) fragmentActivity)
                        .getCurrentFragment() == view1.getParentFragment()) {
                    EntryViewActivity activity = (EntryViewActivity) fragmentActivity;
                    // When overlays are showing, the app bar expands, a loaded ad animates in if
                    // online, and animateFab(false) runs. When hidden, the app bar collapses, a
                    // visible ad animates out with AdFrameHider, and animateFab(true) runs.
                    boolean visible = view1.overlaysShowing.get();
                    activity.appBarLayout.setExpanded(visible, true);
                    activity.adContainer.scrollVisibility = visible;

                    if (visible) {
                        if (NetworkUtils.haveNetworkConnection()
                                && activity.bannerActivityController.adCurrentlyLoaded) {
                            AnimationUtils.animateAdIn(activity.adContainer, null);
                        }
                        activity.getCurrentFragment();
                        activity.animateFab(false);
                    } else {
                        if (activity.adContainer.getVisibility() == View.VISIBLE) {
                            AnimationUtils.animateAdOut(
                                    activity.adContainer,
                                    null,
                                    null,
                                    new AdFrameHider(activity));
                        }
                        activity.getCurrentFragment();
                        activity.animateFab(true);
                    }
                }
            }
        });
    }

    public abstract boolean isNative();

    @Override
    public final void loadAd() {
        FragmentActivity activity = getActivity();
        EntryApiResponse storedData = getEntryDataController().getStoredData();
        // Loads at once only when there is an activity and stored data with non-null modulous
        // flights.
        if (activity != null && storedData != null && storedData.modulous != null
                && storedData.modulous.flights != null) {
            PendingEntryDataUtils.loadBannerAdInternal(activity, storedData);
        } else {
            // retried once the entry data arrives
            pendingEntryDataUtils.pendingAdLoad = true;
            FZLog.d(PendingEntryDataUtils.class.getSimpleName(), "loadAd() set pending");
        }
    }

    @Override
    public final void trackEntry() {
        EntryApiResponse storedData = getEntryDataController().getStoredData();
        boolean isNative = isNative();
        // Without data, tracking is flagged pending and later done by processingPendingTracking in
        // the callback's safeOnSuccess.
        if (storedData == null) {
            pendingEntryDataUtils.pendingPageTracking = true;
        } else {
            pendingEntryDataUtils.trackEntryViewInternal(storedData, isNative);
        }
    }

    @Override
    public final void saveRecent() {
        // Stored data is passed as is; on a later load, safeOnSuccess runs
        // processingPendingRecentsSave.
        pendingEntryDataUtils.saveToRecents(getEntryDataController().getStoredData());
    }

    public abstract EntryDataController getEntryDataController();

    public abstract boolean shouldRestoreOverlayState();

    /**
     * Callback for entry loads that holds the fragment only weakly, so a pending load does not
     * keep it reachable.
     */
    public static final class EntryDataControllerCallback extends IDataControllerCallbackImpl {

        private WeakReference<BaseEntryViewFragment> baseEntryViewFragmentWeakReference;

        @Override
        public void safeOnSuccess(Object responseObject) {
            // Replays pending tracking, the recents save, the indexing start and the banner load
            // against the new response, in that order, then updates the comments widget.
            EntryApiResponse response = (EntryApiResponse) responseObject;
            FZLog.d(EntryWebViewFragment.class.getSimpleName(), "safeOnSuccess entry api data available");
            baseEntryViewFragmentWeakReference.get().pendingEntryDataUtils
                    .processingPendingTracking(
                    response, baseEntryViewFragmentWeakReference.get().isNative());
            baseEntryViewFragmentWeakReference.get().pendingEntryDataUtils
                    .processingPendingRecentsSave(response);
            baseEntryViewFragmentWeakReference.get().pendingEntryDataUtils
                    .processPendingApiIndexing(response,
                            PendingEntryDataUtils.ApiIndexType.START);
            baseEntryViewFragmentWeakReference.get().pendingEntryDataUtils
                    .processPendingBannerAdLoad(
                            baseEntryViewFragmentWeakReference.get().getActivity(), response);
            baseEntryViewFragmentWeakReference.get().updateCommentsToolbarWidget();
        }

        public EntryDataControllerCallback(BaseEntryViewFragment entryWebViewFragment) {
            baseEntryViewFragmentWeakReference = new WeakReference<>(entryWebViewFragment);
        }

        /**
         * Failure and empty results only update the comments widget; no pending flag is touched
         * here.
         */
        @Override
        public void safeOnFailure() {
            FZLog.d(EntryWebViewFragment.class.getSimpleName(),
                    "safeOnSuccess entry api data failure");
            baseEntryViewFragmentWeakReference.get().updateCommentsToolbarWidget();
        }

        @Override
        public void safeOnEmpty() {
            FZLog.d(EntryWebViewFragment.class.getSimpleName(),
                    "safeOnSuccess entry api data empty");
            baseEntryViewFragmentWeakReference.get().updateCommentsToolbarWidget();
        }

        @Override
        public void safeOnStartLoading() {
            FZLog.d(EntryWebViewFragment.class.getSimpleName(),
                    "safeOnSuccess entry api data start loading");
        }
    }
}
