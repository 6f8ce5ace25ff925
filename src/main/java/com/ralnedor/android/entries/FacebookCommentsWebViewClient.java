/*
 * Manages navigation inside the comments WebView. It shows or hides an optional progress bar and
 * replaces failed loads with error HTML. After the login page reports success it reloads the
 * comments URL. Its history is cleared once the comments URL itself has loaded. Links stay in the
 * view only for the comments URL or FACEBOOK_HOST, and anything else opens in the external
 * browser.
 */
package com.ralnedor.android.entries;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralnedor.android.R;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.util.Connectivity;
import com.ralnedor.android.api.util.HPLog;

public class FacebookCommentsWebViewClient extends WebViewClient {

    private static final HPLog log = new HPLog(FacebookCommentsWebViewClient.class);
    private static final String FACEBOOK_HOST = "https://m.facebook.com";
    /**
     * Compared by exact string equality, so any difference, including in the query or fragment,
     * counts as some other page.
     */
    private static final String FB_LOGIN_SUCCESS_URL = "https://m.facebook.com/plugins/login_success.php?refsrc=https%3A%2F%2Fm.facebook.com%2Fplugins%2Flogin_success.php&refid=9&_rdr#_=_";
    private final Context context;
    private final ContextCommon contextCommon;
    private final Connectivity connectivity;
    /**
     * May be null; every use is guarded.
     */
    private final ProgressBar progressBar;
    private final String webErrorText;
    private final String commentsUrl;

    public FacebookCommentsWebViewClient(Context context, ContextCommon contextCommon, Connectivity connectivity, ProgressBar progressBar, String strError, String commentsUrl) {
        this.context = context;
        this.contextCommon = contextCommon;
        this.connectivity = connectivity;
        this.progressBar = progressBar;
        webErrorText = strError;
        this.commentsUrl = commentsUrl;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (FB_LOGIN_SUCCESS_URL.equals(url)) {
            // After a successful login the user is taken back to the comments instead of staying
            // on the login result page.
            view.loadUrl(commentsUrl);
        }
        if (commentsUrl.equals(url)) {
            // Clearing history once the comments page loads makes Back in FacebookCommentsActivity
            // close the screen rather than return to login pages.
            view.clearHistory();
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        log.d("instantiateItem FINISHED: " + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        displayError(view);
        log.d(description);
    }

    protected void displayError(WebView webView) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        webView.loadData(webErrorText, "text/html; charset=utf-8", null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        // Offline taps are blocked with a toast; the comments URL and URLs starting with
        // FACEBOOK_HOST return false so the WebView loads them itself, and any other URL opens in
        // the browser.
        if (!connectivity.isConnected()) {
            contextCommon.toast(R.string.toast_no_internet);
            result = true;
        }
        else if (url.equals(commentsUrl) || url.startsWith(FACEBOOK_HOST)) {
            result = false;
        }
        else {
            Collaborate.launchBrowser(context, url);
            result = true;
        }
        return result;
    }

}
