/*
 * Shows one entry's HTML in a WebView, with pull-to-refresh and saved scroll position. In
 * onViewCreated it builds a WebViewClientHelper, restores and configures two data controllers
 * (entry data and entry HTML), registers a receiver for each, and posts a delayed LoadDataRunnable
 * that force-requests both. When HTML arrives, EntryHtmlDataControllerCallback loads it into the
 * WebView under a base URL built from the entry's edition id and id. When the page finishes, the
 * helper calls back here: the state layout switches to success and any scroll position held in the
 * helper's savedInstanceState bundle is restored. onDestroyView releases the controller, callback,
 * receivers and helper, and nulls their fields.
 */
package com.ralnedor.android.entry;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;

import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.base.BaseFragmentViewHolder;
import com.ralnedor.android.base.web.EntryUrlHandler;
import com.ralnedor.android.base.web.WebPageType;
import com.ralnedor.android.base.web.WebViewClientHelper;
import com.ralnedor.android.configuration.AppOptionsProvider;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.IDataControllerCallbackImpl;
import com.ralnedor.android.data.SimpleDataReceiver;
import com.ralnedor.android.data.SimpleRefreshStrategy;
import com.ralnedor.android.data.StatefulDataControllerCallback;
import com.ralnedor.android.entry.interfaces.GetType;
import com.ralnedor.android.entry.interfaces.IHuffPostUrl;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.network.NetworkChangeReceiver;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.EnterReveal;
import com.ralnedor.android.utils.NetworkUtils;
import com.ralnedor.android.utils.Preferences;
import com.ralnedor.android.utils.SafeRunnable;

import java.lang.ref.WeakReference;

/**
 * Displays the web content of an entry.
 */
public class EntryWebViewFragment extends BaseEntryViewFragment<BaseFragmentViewHolder> implements WebViewClientHelper.WidgetCallbacks, IHuffPostUrl {

    /**
     * Handed to webViewClientHelper in onViewCreated so the WebView client can route the entry's
     * URLs through it.
     */
    private EntryUrlHandler entryUrlHandler;

    /**
     * Kept as a field so onDestroyView can call onDestroy on it. It wraps
     * EntryHtmlDataControllerCallback and drives the view holder's stateFrameLayout.
     */
    private StatefulDataControllerCallback statefulEntryHtmlDataControllerCallback;
    private SimpleDataReceiver<EntryApiResponse, EntryDataController> entryDataReceiver;
    private SimpleDataReceiver<String, EntryHTMLDataController> entryHtmlDataReceiver;
    /**
     * Created in onViewCreated and set to null in onDestroyView. onPrepareOptionsMenu and
     * onConfigurationChanged null-check it because they can run outside that span.
     */
    private WebViewClientHelper webViewClientHelper;

    @Override
    protected final BaseFragmentViewHolder onCreateViewHolder(View itemView) {
        return new CommonWebViewHolder(itemView);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.fragment_entry_web;
    }

    @Override
    public final Entry getEntry() {
        return webEntry.get();
    }

    /**
     * Create an instance of this Fragment.
     *
     * @param entry
     *            The Entry to display within this Fragment.
     * @return An instance of EntryWebViewFragment.
     */
    public static EntryWebViewFragment newInstance(Entry entry) {
        EntryWebViewFragment fragment = new EntryWebViewFragment();
        Bundle arguments = new Bundle();
        // The entry goes into the arguments bundle as a Serializable, so it survives fragment
        // recreation. The key string must match the one used when it is read back.
        arguments.putSerializable("BaseWebViewFragment:entry", entry);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public final EntryDataController getEntryDataController() {
        Context context = GlobalContext.getContext();
        AppOptionsProvider.getSharedProvider();
        // Nothing caches the controller in a field, so each call looks it up again by context, the
        // production endpoint string and the current entry.
        return EntryDataController.getInstance(context,
                GlobalContext.getContext().getString(R.string.Endpoint_Production), webEntry.get());
    }

    public final EntryHTMLDataController getEntryHtmlDataController() {
        Context context = GlobalContext.getContext();
        AppOptionsProvider.getSharedProvider();
        return EntryHTMLDataController.getInstance(context,
                GlobalContext.getContext().getString(R.string.Endpoint_Production), webEntry.get());
    }


    // Lifecycle callbacks

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu is not called and the preferred font size is not
        // reapplied there.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (webViewClientHelper != null) {
            // Reapplies the minimum font size from preferences each time the menu is prepared.
            webViewClientHelper.setMinFontSize(Preferences.sInstance.getFontSize());
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The saved state goes into the helper, which later decides whether a scroll position must
        // be restored.
        webViewClientHelper = new WebViewClientHelper((BaseActivity) getActivity(), (CommonWebViewHolder) viewHolder, this, savedInstanceState, WebPageType.NORMAL);
        EntryUrlHandler.OnEntryActionHandlerImpl entryActionHandler = new EntryUrlHandler.OnEntryActionHandlerImpl((BaseActivity) getActivity());
        entryUrlHandler = EntryUrlHandler.createUrlHandler(webEntry.get(), "", entryActionHandler.onEntryActionHandler);
        webViewClientHelper.entryUrlHandler = entryUrlHandler;

        // Both controllers restore their state and get a fresh SimpleRefreshStrategy before the
        // receivers below register and before the delayed load is posted. The HTML callback later
        // toggles that strategy's shouldRefresh flag.
        getEntryDataController().onRestoreInstanceState(savedInstanceState);
        getEntryDataController().setRefreshStrategy(new SimpleRefreshStrategy());

        getEntryHtmlDataController().onRestoreInstanceState(savedInstanceState);
        getEntryHtmlDataController().setRefreshStrategy(new SimpleRefreshStrategy());

        super.onViewCreated(view, savedInstanceState);

        statefulEntryHtmlDataControllerCallback = new StatefulDataControllerCallback<String>(
                new EntryHtmlDataControllerCallback(this),
                ((CommonWebViewHolder) viewHolder).stateFrameLayout
        ) {
            @Override
            protected final boolean shouldShowSuccessState() {
                // If a scroll position was saved, the success state is not shown here.
                // onPageFinished sets SUCCESS itself once the page has loaded and been scrolled.
                return !webViewClientHelper.hasSavedScrollPosition();
            }

            @Override
            protected final boolean shouldShowClosedState() {
                // This screen never shows the closed state.
                return false;
            }
        };

        entryHtmlDataReceiver = new SimpleDataReceiver<>(
                statefulEntryHtmlDataControllerCallback, getEntryHtmlDataController()
        );
        entryHtmlDataReceiver.register();

        entryDataReceiver = new SimpleDataReceiver<>(
                new EntryDataControllerCallback(this), getEntryDataController()
        );
        entryDataReceiver.register();

        // The layout may have no SwipeRefreshLayout, in which case pull-to-refresh is not wired at
        // all.
        if (((CommonWebViewHolder) viewHolder).swipeRefreshLayout != null) {
            ((CommonWebViewHolder) viewHolder).swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    boolean hasNetworkConnection = NetworkUtils.haveNetworkConnection();
                    if (!hasNetworkConnection) {
                        // When offline, the spinner is stopped and nothing is reloaded.
                        setRefreshing(false);
                    } else {
                        AOLMetricsManager.sInstance.trackRootClick("offscreen", "swipe", "pull_down_B", "", "");
                        // Resets the loading view's reveal animation so it can play again for the
                        // reload.
                        EnterReveal.reset(((CommonWebViewHolder) viewHolder).stateFrameLayout.loadingView);
                        // Forget the saved scroll position so the reloaded page starts at the top
                        if (webViewClientHelper.savedInstanceState != null) {
                            FZLog.d(WebViewClientHelper.class.getSimpleName(), "clearScrollPosition()");
                            webViewClientHelper.savedInstanceState.clear();
                        }
                        // Reloads the ad and records the entry view again, then clears the WebView
                        // cache while keeping disk files.
                        loadAd();
                        trackEntry();
                        ((CommonWebViewHolder) viewHolder).webView.clearCache(false);
                        if (viewHolder != null) {
                            ((CommonWebViewHolder) viewHolder).webView.loadDataWithBaseURL(
                                    String.format("http://news.example/mapi/v2/%s/entry/%s", webEntry.get().getEdition_id(), webEntry.get().getId()),
                                           getEntryHtmlDataController().getStoredData(), "text/html", "utf-8", ""
                            );
                        }
                    }
                }
            });
        }
        ((CommonWebViewHolder) viewHolder).webView.setWebViewClient(webViewClientHelper.leakFreeWebViewClient);
        ((CommonWebViewHolder) viewHolder).stateFrameLayout.setErrorClickListeners(this);
        // After 250 ms, force-requests both the entry data and its HTML. Error clicks in onClick
        // post the same runnable with no delay.
        AsyncUtils.handler.postDelayed(new LoadDataRunnable(this), 250);
    }

    @Override
    public final String getHuffPostUrl() {
        // Reads the URL from the single result of the entry response stored in the entry data
        // controller.
        return getEntryDataController().getStoredData().getSingleResult().getHuffpost_url();
    }


    // WebViewClientHelper.WidgetCallbacks

    @Override
    public final void setLoadingProgress(int progress) {
        if (viewHolder != null && ((CommonWebViewHolder) viewHolder).progressBar != null) {
            ((CommonWebViewHolder) viewHolder).progressBar.setProgress(progress);
        }
    }

    @Override
    public final void setRefreshing() {
        // The no-argument form from WidgetCallbacks always stops the refresh spinner.
        setRefreshing(false);
    }

    public final void setRefreshing(boolean isRefreshing) {
        // Null checks let late callbacks arrive safely after the view holder or its
        // SwipeRefreshLayout is gone.
        if (viewHolder != null && ((CommonWebViewHolder) viewHolder).swipeRefreshLayout != null) {
            ((CommonWebViewHolder) viewHolder).swipeRefreshLayout.setRefreshing(isRefreshing);
        }
    }

    @Override
    public final void enablePullToRefresh(boolean isEnabled) {
        if (viewHolder != null && ((CommonWebViewHolder) viewHolder).swipeRefreshLayout != null) {
            ((CommonWebViewHolder) viewHolder).swipeRefreshLayout.setEnabled(isEnabled);
        }
    }

    @Override
    public final void onPageStarted() {
        // NO-OP
    }

    @Override
    public final void onPageFinished() {
        ((CommonWebViewHolder) viewHolder).webView.onResume();
        ((CommonWebViewHolder) viewHolder).stateFrameLayout.setState(DataController.State.SUCCESS);
        // Restore the saved scroll position, if any
        WebViewClientHelper helper = this.webViewClientHelper;
        // Scrolls only when the helper reports a saved position and its view holder and WebView
        // still exist. A stored value of 840 under this key becomes scrollTo(0, 840).
        if (helper.hasSavedScrollPosition() && helper.viewHolder != null
                && helper.viewHolder.webView != null) {
            int verticalScrollPosition = helper.savedInstanceState.getInt("WebViewClientHelper:verticalScrollPosition");
            FZLog.d(WebViewClientHelper.class.getSimpleName(), "Restore Web View Position: " + verticalScrollPosition);
            helper.viewHolder.webView.scrollTo(0, verticalScrollPosition);
        }
    }

    // Lifecycle callbacks

    @Override
    public void onNetworkAvailable() {
        super.onNetworkAvailable();
        // When connectivity returns, asks for the HTML again without forcing.
        getEntryHtmlDataController().requestData();
    }

    @Override
    public final void onPageSelected() {
        super.onPageSelected();
        // Resumes the helper when this page becomes the selected one.
        webViewClientHelper.onResume();
    }

    @Override
    public final void onPageLeft() {
        super.onPageLeft();
        if (viewHolder != null) {
            // On leaving the page, pauses the helper and stops any load in progress. This is
            // skipped if the view is gone.
            webViewClientHelper.onPause();
            ((CommonWebViewHolder) viewHolder).webView.stopLoading();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the HTML controller's state and the current scroll position into outState before
        // super runs. onViewCreated and the stateful callback read these back.
        getEntryHtmlDataController().onSaveInstanceState(outState);
        webViewClientHelper.saveScrollPosition(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        webViewClientHelper.onPause();
        // Stops receiving network-change callbacks while paused.
        NetworkChangeReceiver.removeNetworkChangeListener(this);
        // Clears a refresh spinner left running when the fragment pauses.
        boolean wasRefreshing = viewHolder != null && ((CommonWebViewHolder) viewHolder).swipeRefreshLayout != null &&
                ((CommonWebViewHolder) viewHolder).swipeRefreshLayout.isRefreshing();
        if (wasRefreshing) {
            setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webViewClientHelper.onResume();
    }

    @Override
    public void onDestroyView() {
        // Closes the HTML controller, then destroys the stateful callback and deregisters both
        // receivers, so no data callback reaches a view that is being destroyed. Then the helper
        // is released, and super runs last.
        getEntryHtmlDataController().close();

        statefulEntryHtmlDataControllerCallback.onDestroy();
        statefulEntryHtmlDataControllerCallback = null;

        entryDataReceiver.deregister();
        entryDataReceiver = null;

        entryHtmlDataReceiver.deregister();
        entryHtmlDataReceiver = null;

        webViewClientHelper.onDestroy();
        webViewClientHelper = null;

        if (viewHolder != null && ((CommonWebViewHolder) viewHolder).stateFrameLayout != null) {
            ((CommonWebViewHolder) viewHolder).stateFrameLayout.onDestroyView();
        }

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Registered as the error click listener of stateFrameLayout in onViewCreated. A tap
        // retries both requests at once.
        AsyncUtils.handler.post(new LoadDataRunnable(this));
    }

    /**
     * Holds the fragment only weakly, so a pending post on AsyncUtils.handler does not keep a
     * destroyed fragment reachable.
     */
    private static final class LoadDataRunnable extends SafeRunnable {

        private WeakReference<EntryWebViewFragment> entryWebViewFragmentWeakReference;

        public LoadDataRunnable(EntryWebViewFragment entry) {
            this.entryWebViewFragmentWeakReference = new WeakReference<EntryWebViewFragment>(entry);
        }

        @Override
        public final void safeRun() throws Throwable {
            entryWebViewFragmentWeakReference.get().getEntryDataController().forceRequestData();
            entryWebViewFragmentWeakReference.get().getEntryHtmlDataController().forceRequestData();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (webViewClientHelper != null) {
            webViewClientHelper.setMinFontSize(Preferences.sInstance.getFontSize());
        }
    }

    /**
     * Routes HTML load events back to the fragment through a weak reference. Pull-to-refresh is
     * turned off while loading and after empty or failed results, and turned on after success.
     */
    private static final class EntryHtmlDataControllerCallback extends IDataControllerCallbackImpl<String> {

        private WeakReference<EntryWebViewFragment> entryWebViewFragmentWeakReference;

        public EntryHtmlDataControllerCallback(EntryWebViewFragment entry) {
            this.entryWebViewFragmentWeakReference = new WeakReference<EntryWebViewFragment>(entry);
        }

        @Override
        public final void safeOnStartLoading() {
            FZLog.d(EntryWebViewFragment.class.getSimpleName(), "EntryHtmlDataControllerCallback: safeOnStartLoading");
            entryWebViewFragmentWeakReference.get().enablePullToRefresh(false);
            entryWebViewFragmentWeakReference.get().setRefreshing(false);
        }

        @Override
        public final void safeOnSuccess(String data) {
            FZLog.d(EntryWebViewFragment.class.getSimpleName(), "EntryHtmlDataControllerCallback: safeOnSuccess");
            if (entryWebViewFragmentWeakReference.get().viewHolder != null) {
                ((CommonWebViewHolder) entryWebViewFragmentWeakReference.get().viewHolder).webView.loadDataWithBaseURL(
                        String.format("http://news.example/mapi/v2/%s/entry/%s",
                                entryWebViewFragmentWeakReference.get().webEntry.get().getEdition_id(),
                                entryWebViewFragmentWeakReference.get().webEntry.get().getId()
                                ),
                        data, "text/html", "utf-8", ""
                );
            }
            entryWebViewFragmentWeakReference.get().enablePullToRefresh(true);
            entryWebViewFragmentWeakReference.get().setRefreshing(false);
            // After success the SimpleRefreshStrategy is marked as not needing refresh. apiFailure
            // sets the flag back to true.
            if (entryWebViewFragmentWeakReference.get().getEntryHtmlDataController().getRefreshStrategy() instanceof SimpleRefreshStrategy) {
                ((SimpleRefreshStrategy) entryWebViewFragmentWeakReference.get().getEntryHtmlDataController().getRefreshStrategy()).shouldRefresh = false;
            }
        }

        @Override
        public final void safeOnEmpty() throws Exception {
            FZLog.d(EntryWebViewFragment.class.getSimpleName(), "EntryHtmlDataControllerCallback: safeOnEmpty");
            // An empty HTML result is treated exactly like a failure.
            apiFailure();
        }

        @Override
        public final void safeOnFailure() throws Exception {
            FZLog.d(EntryWebViewFragment.class.getSimpleName(), "EntryHtmlDataControllerCallback: safeOnFailure");
            apiFailure();
        }

        private void apiFailure() throws Exception {
            entryWebViewFragmentWeakReference.get().enablePullToRefresh(false);
            entryWebViewFragmentWeakReference.get().setRefreshing(false);
            // On failure, also updates the comments toolbar widget.
            entryWebViewFragmentWeakReference.get().updateCommentsToolbarWidget();
            if (entryWebViewFragmentWeakReference.get().getEntryHtmlDataController().getRefreshStrategy() instanceof SimpleRefreshStrategy) {
                ((SimpleRefreshStrategy) entryWebViewFragmentWeakReference.get().getEntryHtmlDataController().getRefreshStrategy()).shouldRefresh = true;
            }
        }
    }


    @Override
    public final boolean isNative() {
        return false;
    }

    @Override
    public final GetType.AnswersType getType() {
        // The activity must implement GetType. The render type is set on the object the activity
        // returns, not on a copy made here.
        GetType.AnswersType answersType = ((GetType) (BaseActivity) getActivity()).getType();
        answersType.renderType = GetType.AnswersType.RenderType.Web;
        return answersType;
    }

    @Override
    public final boolean shouldRestoreOverlayState() {
        // The overlay state is restored only once the HTML controller holds stored data.
        return getEntryHtmlDataController().hasStoredData();
    }
}
