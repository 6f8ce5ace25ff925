/*
 * Callback that puts downloaded HTML into a WebView, or an error text when the download fails. The
 * WebView is held only through a SoftReference, so the listener does not keep it alive, and each
 * callback does nothing once it has been cleared. isCancelled ties the download to the view's tag:
 * if the view now carries another tag, the result is dropped.
 */
package com.ralnedor.android.entries;

import android.webkit.WebView;

import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.OnDownloadListener;

import java.lang.ref.SoftReference;

public class OnHtmlDownloadListener extends OnDownloadListener<String> {
    private static final HPLog log;

    private static final String BASE_URL = "http://mapi.news.example";
    private static final String CONTENT_TYPE = "text/html";
    private static final String ENCODING = "utf-8";
    /**
     * Gives text/html; charset=utf-8, the form loadData takes, where type and charset come in one
     * string; HttpEntryActivity uses it too.
     */
    public static final String CONTENT_TYPE_ENCODING = CONTENT_TYPE + "; charset=" + ENCODING;

    private final SoftReference<WebView> ref;
    private final String htmlUrl;
    private final String errorText;

    static {
        log = new HPLog(OnHtmlDownloadListener.class);
    }

    public OnHtmlDownloadListener(WebView webview, String htmlUrl, String errorText) {
        ref = new SoftReference<WebView>(webview);
        this.htmlUrl = htmlUrl;
        this.errorText = errorText;
    }

    @Override
    public boolean isCancelled() {
        WebView webview = ref.get();
        // Cancelled when the view is gone, no URL was given, or the tag differs from htmlUrl,
        // including a view with no tag.
        return webview==null || htmlUrl==null || !htmlUrl.equals(webview.getTag());
    }

    @Override
    public void onDownloadComplete(String url, String result) {
        WebView webview = ref.get();
        if (webview != null) {
            // Relative links in the downloaded HTML resolve against BASE_URL.
            webview.loadDataWithBaseURL(BASE_URL, result, CONTENT_TYPE, ENCODING, null);
        }
    }

    @Override
    public void onDownloadError(String url, Throwable t) {
        WebView webview = ref.get();
        if (webview != null) {
            webview.loadData(errorText, CONTENT_TYPE_ENCODING, null);
        }
    }
}
