/*
 * A WebView for showing one entry's page. Every constructor reads the error text and applies the
 * base settings, with JavaScript and DOM storage on, plugins, file access and extra windows off,
 * and a single-column layout. loadHtmlIntoWebView then records the entry, registers the night-mode
 * script object and asks the API for the page HTML. A download listener gets this view, the page
 * URL and the error text. Extra zoom settings for link-out pages and remote debugging are opt-in
 * calls made by the owner.
 */
package com.ralnedor.android.entries;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.ralnedor.android.R;
import com.ralnedor.android.api.common.AndroidVersionHelper;
import com.ralnedor.android.api.common.Common;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.Entry;

public class EntryWebView extends ObservableWebView {

    private static HPLog log = new HPLog(EntryWebView.class);
    /**
     * Passed to the download listener as the text to show when fetching the HTML fails.
     */
    private final String strError;
    private Entry entry;

    public EntryWebView(Context context) {
        super(context);
        strError = context.getString(R.string.entry_error_text);
        initWebSettings();
    }

    public EntryWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strError = context.getString(R.string.entry_error_text);
        initWebSettings();
    }

    public EntryWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strError = context.getString(R.string.entry_error_text);
        initWebSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.OFF);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The background comes from a theme attribute, so it follows the active theme, such as a
        // night theme.
        setBackgroundColor(Common.getAttrColor(getContext(), R.attr.entryBackgroundColor));
    }

    public void loadHtmlIntoWebView(Mapi api, Entry entry, boolean nightMode) {
        this.entry = entry;
        String pageUrl = entry.getEntryHtmlUrl();
        // The page URL is stored as the view's tag so the view can be matched to the page it is
        // loading.
        setTag(pageUrl);
        // Registered before the download starts, so the object is in place by the time the
        // downloaded page runs its script.
        addJavascriptInterface(new EntryJsObject(nightMode), "entry");
        api.getHtml(pageUrl, new OnHtmlDownloadListener(this, pageUrl, strError));
    }

    /**
     * Turns on zoom controls, a wide viewport and overview mode, which the base settings leave at
     * their defaults.
     */
    public void setLinkOutWebSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    public Entry getEntry() {
        return entry;
    }

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    /**
     * Enables WebView remote debugging on KitKat and later for developer settings.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void enableRemoteDebugging(Settings settings) {
        // The static WebView call applies to every WebView in the process, not only this one, and
        // runs only for developer settings on KitKat or later.
        if (AndroidVersionHelper.isKitKatOrLater && settings.getIsDev()) {
            setWebContentsDebuggingEnabled(true);
        }
    }

}
