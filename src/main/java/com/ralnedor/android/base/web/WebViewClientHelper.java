package com.ralnedor.android.base.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.device.DeviceInfo;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.EditionInfo;
import com.ralnedor.android.entry.CommonWebViewHolder;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.Preferences;

/**
 * Wires one WebView with the chrome client, cookie and mixed-content settings, the "MobileQuery"
 * JavaScript object, shared settings and the preferred font size. Its LeakFreeWebViewClient is
 * built here but not attached to the WebView by this class.
 */
public class WebViewClientHelper {
  private WebViewClientHelper.WidgetCallbacks widgetCallbacks;
  public CommonWebViewHolder viewHolder;

  public EntryUrlHandler entryUrlHandler;
  public LeakFreeWebViewClient leakFreeWebViewClient;
  private int defaultTextSize;
  private int defaultTextZoom;
  public Bundle savedInstanceState;

  private boolean destroyed = false;

  @TargetApi(Build.VERSION_CODES.M)
  public WebViewClientHelper(final BaseActivity baseActivity, CommonWebViewHolder viewHolder,
                             WidgetCallbacks widgetCallbacks, Bundle savedInstanceState, WebPageType webPageType) {

    this.viewHolder = viewHolder;

    // The chrome client captures this final local because the widgetCallbacks field is only
    // assigned further down.
    final WidgetCallbacks callbacks = widgetCallbacks;

    viewHolder.webView.setWebChromeClient(new WebChromeClient() {
      @Override public final void onProgressChanged(WebView view, int progress) {
        callbacks.setLoadingProgress(progress);
      }

      @Override public final void onShowCustomView(View view, CustomViewCallback callback) {
        baseActivity.showCustomView(view, callback);
      }

      @Override public final void onShowCustomView(View view, int requestedOrientation,
                                                   CustomViewCallback callback) {
        baseActivity.showCustomView(view, callback);
      }

      @Override public final void onHideCustomView() {
        baseActivity.hideCustomView();
      }
    });

    // Below Lollipop, cookies are synced through CookieSyncManager. From Lollipop on, third-party
    // cookies are accepted (except in test mode) and mixed HTTP/HTTPS content loads in
    // compatibility mode.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      //noinspection deprecation
      CookieSyncManager.getInstance().startSync();
    } else {
      if (!DataControllerManager.testMode) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.viewHolder.webView, true);
      }
      this.viewHolder.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    // Add the JavaScript object to the WebView that is available to the JavaScript within it
    viewHolder.webView.addJavascriptInterface(new JavaScriptInterface(baseActivity), "MobileQuery");

    setWebViewConfig(viewHolder.webView);

    this.widgetCallbacks = widgetCallbacks;
    this.savedInstanceState = savedInstanceState;

    leakFreeWebViewClient = new LeakFreeWebViewClient(this, webPageType);

    // Read the WebView's own minimum font size before setMinFontSize runs below. Reading it
    // afterwards would make the LARGE and XLARGE multipliers compound on an already scaled value.
    defaultTextSize = viewHolder.webView.getSettings().getMinimumFontSize();
    // The two literals differ, so this condition is always true and defaultTextZoom is always 100.
    defaultTextZoom = !"prodGoogle".equals("prodAmazon") ||
        DeviceInfo.isAboveOrEqualToApiLevel(16) ? 100 : 125;
    setMinFontSize(Preferences.sInstance.getFontSize());
  }

  /**
   * A scroll position of zero is never written, so a page at the top restores as if nothing had
   * been saved.
   */
  public final void saveScrollPosition(Bundle outstate) {
    if (viewHolder != null
        && viewHolder.webView != null
        && viewHolder.webView.getScrollY() != 0) {
      FZLog.d(WebViewClientHelper.class.getSimpleName(), "saveScrollPosition: " + viewHolder.webView.getScrollY());
      outstate.putInt("WebViewClientHelper:verticalScrollPosition", viewHolder.webView.getScrollY());
    }
  }

  /**
   * True only for a stored position greater than zero; a missing key or a zero value both count as
   * nothing saved.
   */
  public final boolean hasSavedScrollPosition() {
    return savedInstanceState != null
        && savedInstanceState.containsKey("WebViewClientHelper:verticalScrollPosition")
        && savedInstanceState.getInt("WebViewClientHelper:verticalScrollPosition") > 0;
  }

  public final void onPause() {
    viewHolder.webView.onPause();
  }

  public final void onResume() {
    viewHolder.webView.onResume();
  }

  /**
   * Set the flag first so client callbacks and setMinFontSize that arrive during or after teardown
   * are ignored. Expects the WebView to still have a parent; it is detached before being
   * destroyed.
   */
  public final void onDestroy() {
    destroyed = true;
    ((ViewGroup)viewHolder.webView.getParent()).removeView(viewHolder.webView);
    viewHolder.webView.removeAllViews();
    viewHolder.webView.clearCache(false);
    viewHolder.webView.clearHistory();
    viewHolder.webView.destroy();
  }

  /**
   * progress is 1-based: 1 selects the first FontSize constant, and 0 or a value past the last
   * constant throws. With a default zoom of 100, LARGE gives 150 and XLARGE 200. A minimum font of
   * 9 gives 13 for LARGE, because intValue truncates 13.5.
   */
  public final void setMinFontSize(int progress) {
    if (viewHolder != null && viewHolder.webView != null && !destroyed) {
      int fontSize = Preferences.FontSize.values()[progress-1];
      switch (fontSize) {
        case Preferences.FontSize.NORMAL: {
          viewHolder.webView.getSettings().setMinimumFontSize(defaultTextSize);
          viewHolder.webView.getSettings().setTextZoom(defaultTextZoom);
          return;
        }
        case Preferences.FontSize.LARGE: {
          viewHolder.webView.getSettings().setMinimumFontSize(Float.valueOf(defaultTextSize * 1.5f).intValue());
          viewHolder.webView.getSettings().setTextZoom(Float.valueOf(defaultTextZoom * 1.5f).intValue());
          return;
        }
        case Preferences.FontSize.XLARGE: {
          viewHolder.webView.getSettings().setMinimumFontSize(Float.valueOf(defaultTextSize * 2f).intValue());
          viewHolder.webView.getSettings().setTextZoom(Float.valueOf(defaultTextZoom * 2f).intValue());
          return;
        }
      }
    }
  }

  public interface WidgetCallbacks {
    public void setLoadingProgress(int progress);

    public void setRefreshing();

    public void enablePullToRefresh(boolean enabled);

    public void onPageFinished();

    public void onPageStarted();
  }

  /**
   * Static, so it holds the helper only through this field and not through an implicit outer
   * reference. Every host callback checks ensureSafe before touching the helper.
   */
  public static final class LeakFreeWebViewClient extends WebViewClient {
    private WebViewClientHelper webViewClientHelper;
    private WebPageType webPageType;

    public LeakFreeWebViewClient(WebViewClientHelper webViewClientHelper,
                                 WebPageType webPageType) {
      this.webViewClientHelper = webViewClientHelper;
      this.webPageType = webPageType;
    }
    /**
     * Notify the host application that a page has finished loading.
     *
     * @param view the webview that is finishing.
     * @param url  the url that has finished loading.
     * @see WebViewClient#onPageFinished(android.webkit.WebView, String)
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void onPageFinished(final WebView view, String url) {
      super.onPageFinished(view, url);

      if (ensureSafe()) {
        webViewClientHelper.widgetCallbacks.onPageFinished();
        // Pull-to-refresh is switched off in onPageStarted and turned back on here once loading
        // ends.
        webViewClientHelper.widgetCallbacks.enablePullToRefresh(true);

        if (DeviceInfo.isAboveOrEqualToApiLevel(Build.VERSION_CODES.LOLLIPOP)) {
          // Writes the cookie store to persistent storage so cookies set by this page survive a
          // process exit.
          CookieManager.getInstance().flush();
        }

        // The redraw is posted so it runs on a later pass of the handler's loop instead of inside
        // the callback.
        AsyncUtils.handler.post(new Runnable() {
          @Override public final void run() {
            if (view != null) {
              view.invalidate();
            }
          }
        });
      }
    }

    /**
     * Give the host application a chance to take over the control when a new url is about to be
     * loaded in the current WebView.
     *
     * @param view the WebView that is initiating the callback.
     * @param url  the url to be loaded
     */

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Comment pages in the India edition always load inside the WebView, bypassing
      // entryUrlHandler.
      if (webPageType == WebPageType.COMMENTS && EditionInfo.isIndia()) {
        return false;
      }

      // Once destroyed, or while no handler is set, every navigation is blocked by returning true.
      if (ensureSafe() && webViewClientHelper.entryUrlHandler != null) {
        if (webViewClientHelper.entryUrlHandler
                .shouldOverrideUrlLoading(view.getContext(), view, url)) {
          return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
      }
      return true;
    }

    /**
     * Notify the host application that a page has started loading.
     *
     * @param view    the WebView that is initiating the callback.
     * @param url     the url of the page being loaded
     * @param favicon the favicon for this page
     * @see WebViewClient#onPageStarted(android.webkit.WebView, String, android.graphics.Bitmap)
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);

      if (ensureSafe()) {
        // Loading state is reset in this order: start notice, progress back to 0, pull-to-refresh
        // off, refreshing indicator on.
        webViewClientHelper.widgetCallbacks.onPageStarted();
        webViewClientHelper.widgetCallbacks.setLoadingProgress(0);
        webViewClientHelper.widgetCallbacks.enablePullToRefresh(false);
        webViewClientHelper.widgetCallbacks.setRefreshing();

        if (DeviceInfo.isAboveOrEqualToApiLevel(Build.VERSION_CODES.LOLLIPOP)) {
          CookieManager.getInstance().flush();
        }
      }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      super.onReceivedHttpError(view, request, errorResponse);

      if (ensureSafe()) {
        // HTTP errors are only logged.
        FZLog.d(WebViewClientHelper.class.getSimpleName(), "onReceivedError(): " + errorResponse.getStatusCode());

        errorResponse.getStatusCode();
      }
    }

    /**
     * Report an error to the host application. These errors are unrecoverable (i.e. the main resource is unavailable).
     *
     * @param view                      The WebView that is initiating the callback.
     * @param request                   Object containing the details of the request.
     * @param rerr                      Object containing the details of the error.
     * @see WebViewClient#onReceivedError(android.webkit.WebView, int, String, String)
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request,
                                      WebResourceError rerr) {
      super.onReceivedError(view, request, rerr);

      if (ensureSafe()) {
        // The error is only logged.
        FZLog.d(WebViewClientHelper.class.getSimpleName(), "onReceivedError(): " + rerr.getErrorCode());

        rerr.getErrorCode();
      }
    }

    /**
     * Report an error to the host application. These errors are unrecoverable (i.e. the main resource is unavailable).
     * The errorCode parameter corresponds to one of the ERROR_* constants.
     *
     * @param view        The WebView that is initiating the callback.
     * @param errorCode   The error code corresponding to an ERROR_* value.
     * @param description A String describing the error.
     * @param failingUrl  The url that failed to load.
     * @see WebViewClient#onReceivedError(android.webkit.WebView, int, String, String)
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description,
                                      String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);

      if (ensureSafe()) {
        FZLog.d(WebViewClientHelper.class.getSimpleName(), "onReceivedError(): " + errorCode);
      }
    }

    /**
     * Notify the host application that the scale applied to the WebView has changed.
     *
     * @param view     The WebView that is initiating the callback.
     * @param oldScale The old scale factor
     * @param newScale The new scale factor
     * @see WebViewClient#onScaleChanged(android.webkit.WebView, float, float)
     */
    @Override
    public final void onScaleChanged(final WebView view, float oldScale, float newScale) {
      // A scale change only triggers a posted redraw; the destroyed state is not checked here.
      AsyncUtils.handler.post(new Runnable() {
        @Override public final void run() {
          if (view != null) {
            view.invalidate();
          }
        }
      });
    }

    /**
     * False once the helper is gone or onDestroy has run.
     */
    private boolean ensureSafe() {
      return webViewClientHelper != null && !webViewClientHelper.destroyed;
    }
  }

  /**
   * Static, so any WebView can get the same settings without a helper instance.
   */
  @TargetApi(Build.VERSION_CODES.M)
  public static void setWebViewConfig(WebView webView) {
    final WebSettings webSettings = webView.getSettings();

    if (DeviceInfo.isAboveOrEqualToApiLevel(Build.VERSION_CODES.KITKAT)) {
      webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    }
    else {
      webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }

    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    // Password saving is left at its default in test mode.
    if (!DataControllerManager.testMode) {
      //noinspection deprecation
      webSettings.setSavePassword(false);
    }
    webSettings.setSaveFormData(false);
    // 1024 * 1024 * 300 = 314,572,800 bytes, i.e. 300 MB of app cache, stored in the app's cache
    // directory.
    webSettings.setAppCacheMaxSize(1024*1024*300);
    webSettings.setAppCachePath(GlobalContext.getContext().getCacheDir().getAbsolutePath());
    webSettings.setAppCacheEnabled(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setDisplayZoomControls(false);
    webSettings.setPluginState(WebSettings.PluginState.ON);

    if (DeviceInfo.isAboveOrEqualToApiLevel(17)) {
      // On API 17 and above, media playback waits for a user gesture.
      webSettings.setMediaPlaybackRequiresUserGesture(true);
    }

    if (DeviceInfo.isAboveOrEqualToApiLevel(23)) {
      // On API 23 and above, the page is rastered while offscreen to avoid blank frames when it
      // comes into view.
      webSettings.setOffscreenPreRaster(true);
    }
  }

  public class JavaScriptInterface {
    Context mContext;

    /** Instantiate the interface and set the context */
    JavaScriptInterface(Context c) {
      mContext = c;
    }

    /** Identifying that we are using the native app for the video's */
    @JavascriptInterface
    public boolean useNativeVR() {
      return true;
    }
  }
}
