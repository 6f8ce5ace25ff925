/*
 * Shows a web page inside an activity or as a dialog popover. onCreateView rebuilds the five
 * arguments from the fragment arguments and any saved state. onViewCreated then wires a
 * WebViewClientHelper and an EntryUrlHandler to the view holder, and onActivityCreated loads the
 * url. The helper reports back through the widget callbacks to drive the progress bar,
 * pull-to-refresh and app bar. Lifecycle methods forward pause and resume to the helper, and
 * onDestroyView drops it, so later code checks it for null.
 */
package com.ralnedor.android.base.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.base.BaseFragment;
import com.ralnedor.android.base.BaseFragmentViewHolder;
import com.ralnedor.android.base.args.Argument;
import com.ralnedor.android.base.args.BooleanArgument;
import com.ralnedor.android.databinding.ActivitySingleFragmentWithFabBinding;
import com.ralnedor.android.entry.CommonWebViewHolder;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.interfaces.OnPageSelected;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.utils.Preferences;

/**
 * The Fragment responsible for showing a webpage.
 * <p/>
 * This Fragment has several options, controlled via Arguments:
 * - url, which is the web address to load
 * - isPopover, which should be true if we want this Fragment to show as a Popover
 * - title, the title of the popover
 */
public final class BaseWebViewFragment extends BaseFragment implements WebViewClientHelper.WidgetCallbacks, OnPageSelected {

    /**
     * Each key is used twice: once to read the fragment arguments and once to save and restore
     * state, so an argument keeps its value across recreation.
     */
    private static final String BUNDLE_URL_KEY = "BaseWebViewFragment:url";
    private static final String BUNDLE_IS_POPOVER_KEY = "BaseWebviewFragment:isPopOver";
    private static final String BUNDLE_TITLE_KEY = "BaseWebviewFragment:Title";
    private static final String BUNDLE_EDITION_ID_KEY = "BaseWebViewFragment:editionId";
    private static final String BUNDLE_WEB_PAGE_TYPE_KEY = "BaseWebViewFragment:webPageType";

    /**
     * These stay null until onCreateView assigns them, and getLayoutResId dereferences isPopover,
     * so the layout must only be resolved after that assignment.
     */
    private Argument<String> url;
    protected BooleanArgument isPopover;
    protected Argument<String> title;
    protected Argument<WebPageType> webPageType;
    protected Argument<String> editionId;

    private WebViewClientHelper webViewClientHelper;
    private EntryUrlHandler entryUrlHandler;

    @Override
    protected BaseFragmentViewHolder onCreateViewHolder(final View view) {
        return new CommonWebViewHolder(view);
    }

    /**
     * Writes url, title, edition id and page type but never the popover flag, so fragments built
     * here read isPopover as its false default.
     */
    public static BaseWebViewFragment newInstance(
            final String url, final String title, final String editionId, final WebPageType webPageType) {

        BaseWebViewFragment baseWebViewFragment = new BaseWebViewFragment();

        Bundle args = new Bundle();
        args.putString(BUNDLE_URL_KEY, url);
        args.putString(BUNDLE_TITLE_KEY, title);
        args.putString(BUNDLE_EDITION_ID_KEY, editionId);
        args.putSerializable(BUNDLE_WEB_PAGE_TYPE_KEY, webPageType);

        baseWebViewFragment.setArguments(args);

        return baseWebViewFragment;
    }

    @Override
    protected int getLayoutResId() {
        // The popover layout brings its own toolbar, which onViewCreated detects through the view
        // holder's non-null toolbar field.
        return isPopover.get()
                ? R.layout.fragment_base_webview_with_toolbar
                : R.layout.fragment_base_webview;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu is called, where the user's font size is reapplied to the
        // page.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Each argument is read from the arguments with a fallback: false for the popover flag,
        // and an empty string for title and edition id. It is then given the saved state under the
        // same key, so a recreated fragment keeps its earlier values. All five are set before
        // super.onCreateView runs.
        isPopover = new BooleanArgument(getArguments(), BUNDLE_IS_POPOVER_KEY, false);
        isPopover.onRestoreInstanceState(savedInstanceState);

        url = new Argument<>(getArguments(), String.class, BUNDLE_URL_KEY);
        url.onRestoreInstanceState(savedInstanceState);

        title = new Argument<>(getArguments(), String.class, BUNDLE_TITLE_KEY, "");
        title.onRestoreInstanceState(savedInstanceState);

        editionId = new Argument<>(getArguments(), String.class, BUNDLE_EDITION_ID_KEY, "");
        editionId.onRestoreInstanceState(savedInstanceState);

        webPageType = new Argument<>(getArguments(), WebPageType.class, BUNDLE_WEB_PAGE_TYPE_KEY);
        webPageType.onRestoreInstanceState(savedInstanceState);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A popover dialog is not closed by a tap outside it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @SuppressLint({"SetJavaScriptEnabled", "PrivateResource"})
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The helper gets the view holder, this fragment as its callback target, and the saved
        // state, which holds the scroll position written by saveScrollPosition.
        webViewClientHelper = new WebViewClientHelper(
                (BaseActivity) getActivity(), (CommonWebViewHolder) viewHolder, this, savedInstanceState, webPageType.get());

        EntryUrlHandler.OnEntryActionHandlerImpl onEntryActionHandlerImpl =
                new EntryUrlHandler.OnEntryActionHandlerImpl((BaseActivity) getActivity());
        // The handler resolves links against an Entry that carries only the edition id, plus the
        // starting url. Handing it to the helper routes link handling inside the page through it.
        entryUrlHandler = EntryUrlHandler.createUrlHandler(
                new Entry().setEdition_id(editionId.get()), url.get(), onEntryActionHandlerImpl.onEntryActionHandler);

        // give a handle to the client helper
        webViewClientHelper.entryUrlHandler = entryUrlHandler;

        // A popover hides the dialog title because its layout has its own toolbar. An embedded
        // page instead turns on the activity's up navigation.
        if (isPopover.get()) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } else {
            ((BaseActivity) getActivity()).setShowBack();
            ActionBar actionBar = ((BaseActivity) getActivity()).getDelegate().getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // Inside a BaseWebViewActivity the title goes to the activity toolbar. Otherwise it goes
        // to the layout's own toolbar, and only when that toolbar exists.
        if (!isPopover.get() && ((BaseActivity) getActivity()) instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) (BaseActivity) getActivity()).setToolbarTitle(title.get());
        } else if (((CommonWebViewHolder) viewHolder).toolbar != null) {
            displayFragmentAsPopover(((CommonWebViewHolder) viewHolder).toolbar, title.get());
        }

        if (((CommonWebViewHolder) viewHolder).swipeRefreshLayout != null) {
            ((CommonWebViewHolder) viewHolder).swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull-down logs a metrics event and then reloads the starting url, not
                    // whatever page the user has navigated to.
                    AOLMetricsManager.sInstance.trackRootClick("offscreen", "swipe",
                            "pull_down_B", "", "");
                    loadUrl();
                }
            });
        }

        ((CommonWebViewHolder) viewHolder).webView.setWebViewClient(webViewClientHelper.leakFreeWebViewClient);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // load the url when we're ready
        loadUrl();
    }

    @Override
    public void onDestroyView() {
        // Nulling the helper lets onSaveInstanceState, onPrepareOptionsMenu and
        // onConfigurationChanged tell that the view is gone. The view holder is checked before the
        // helper is used.
        if (viewHolder != null) {
            webViewClientHelper.onDestroy();
            webViewClientHelper = null;
            if (viewHolder != null && ((CommonWebViewHolder) viewHolder).stateFrameLayout != null) {
                ((CommonWebViewHolder) viewHolder).stateFrameLayout.onDestroyView();
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saves under the same keys the arguments are restored from, plus the scroll position
        // while the view still exists.
        url.onSaveInstanceState(outState);
        isPopover.onSaveInstanceState(outState);
        title.onSaveInstanceState(outState);
        // the helper is gone once the view has been destroyed
        if (webViewClientHelper != null) {
            webViewClientHelper.saveScrollPosition(outState);
        }
        editionId.onSaveInstanceState(outState);
        webPageType.onSaveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        webViewClientHelper.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs after onPause in a normal stop, so the helper's onPause is reached twice and must
        // tolerate repeated calls.
        webViewClientHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webViewClientHelper.onResume();
    }

    /**
     * Unless this is a comments page, pass the back press to the WebView (if it can handle it).
     *
     * @return true if the WebView can go Back, otherwise returns false
     */
    public boolean onBackPressed() {
        boolean handled = false;
        // A COMMENTS page never consumes the back press, so the host handles it. Any other type
        // steps back through the WebView history: with two pages visited, the first press returns
        // to the first page, and the next press returns false.
        switch (webPageType.get()) {
            case COMMENTS:
                break;
            default:
                if (viewHolder != null && ((CommonWebViewHolder) viewHolder).webView.canGoBack()) {
                    ((CommonWebViewHolder) viewHolder).webView.goBack();
                    handled = true;
                }
        }
        return handled;
    }

    @Override
    public void onPageSelected() {
        // Resumes the helper when this page becomes the selected one.
        webViewClientHelper.onResume();
    }

    /**
     * Load the url in the webview.
     */
    final void loadUrl() {
        // Does nothing once the view has been destroyed, so a late refresh cannot reach a released
        // WebView.
        if (viewHolder != null) {
            ((CommonWebViewHolder) viewHolder).webView.loadUrl(url.get());
        }
    }

    @Override
    public void setLoadingProgress(final int progress) {
        if (viewHolder != null && ((CommonWebViewHolder) viewHolder).progressBar != null) {
            ((CommonWebViewHolder) viewHolder).progressBar.setProgress(progress);
        }
    }

    @Override
    public void enablePullToRefresh(boolean enable) {
        if (viewHolder != null && ((CommonWebViewHolder) viewHolder).swipeRefreshLayout != null) {
            ((CommonWebViewHolder) viewHolder).swipeRefreshLayout.setEnabled(enable);
        }
    }

    @Override
    public void setRefreshing() {
        // Always passes false, so this call only ever stops the refresh spinner.
        if (viewHolder != null && ((CommonWebViewHolder) viewHolder).swipeRefreshLayout != null) {
            ((CommonWebViewHolder) viewHolder).swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    public void onPageStarted() {
        // Expands the app bar whenever a page starts loading, which keeps the toolbar visible
        // after navigation. The cast assumes the activity's binding is this
        // single-fragment-with-fab layout.
        if (getActivity() instanceof BaseWebViewActivity) {
            BaseWebViewActivity activity = (BaseWebViewActivity) getActivity();
            ((ActivitySingleFragmentWithFabBinding) activity.dataBinding).appbar.setExpanded(true);
        }
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        if (webViewClientHelper != null) {
            // Reapplies the stored font size each time the menu is prepared.
            // onConfigurationChanged does the same after rotation or other configuration changes.
            webViewClientHelper.setMinFontSize(Preferences.sInstance.getFontSize());
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (webViewClientHelper != null) {
            webViewClientHelper.setMinFontSize(Preferences.sInstance.getFontSize());
        }
    }
}
