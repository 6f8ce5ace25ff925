/*
 * WebView that shows one interstitial ad from HTML markup and turns every link the page tries to
 * open into a broadcast inside the app. Callers run init to configure the view and install the
 * URL-intercepting client, set the placement id attached to each broadcast, then load markup with
 * loadAdFromData. A close link sends a dismissed broadcast. Any other link sends a clicked
 * broadcast and then runs the ad action built from its URL.
 */
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.ads.internal.AdDataModel;
import com.facebook.ads.internal.AdWebViewUtils;
import com.facebook.ads.internal.HtmlAdDataModel;
import com.facebook.ads.internal.action.AdAction;
import com.facebook.ads.internal.action.AdActionFactory;

public class AdInterstitialWebView extends WebView
{
  private static final String TAG = AdInterstitialWebView.class.getSimpleName();

  private String placementId;

  public AdInterstitialWebView(Context context)
  {
    super(context);
  }

  public AdInterstitialWebView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public AdInterstitialWebView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public void init()
  {
    AdWebViewUtils.config(this);
    setWebViewClient(new AdWebViewClient());
  }

  public void loadAdFromData(AdDataModel dataModel)
  {
	  // Null data or empty markup leaves the current page untouched. The model is read as HTML
	  // data before the check.
	  if (dataModel == null || TextUtils.isEmpty(((HtmlAdDataModel)dataModel).getMarkup()))
		  return;
	  
	  try {
		  // Loads with an empty base URL and a null history URL. Load failures are logged and not
		  // rethrown.
		  loadDataWithBaseURL("", ((HtmlAdDataModel)dataModel).getMarkup(), "text/html", "utf-8", null);
	  } catch (Exception e) {
		  Log.e(TAG, e.toString());
	  }
  }

  public void setPlacementId(String placementId)
  {
    this.placementId = placementId;
  }

  public void destroy()
  {
    removeAllViews();
    super.destroy();
  }

  private void sendBroadcastForEvent(String event)
  {
    Intent intent = new Intent(event);
    // The placement id travels as the extra that receivers use to match their ad. It is null until
    // setPlacementId runs.
    intent.putExtra("adInterstitialUniqueId", this.placementId);
    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
  }

  public void applyAfterMoveFix()
  {
	// Reports a scroll change whose old and new positions are equal, so scroll-dependent handling
	// reruns without moving the content.
	onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
  }
  
  private class AdWebViewClient extends WebViewClient
  {
    private static final String FBAD_CLOSE = "fbad://close";
    private static final String FBAD_SCHEME = "fbad://";

    private AdWebViewClient()
    {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      Uri uri = Uri.parse(url);
      // for "fbad://close" the scheme is "fbad" and the authority is "close"
      if (("fbad".equals(uri.getScheme())) && ("close".equals(uri.getAuthority())))
      {
        AdInterstitialWebView.this.sendBroadcastForEvent("com.facebook.ads.interstitial.dismissed");
        return true;
      }

      AdInterstitialWebView.this.sendBroadcastForEvent("com.facebook.ads.interstitial.clicked");
      AdAction adAction = AdActionFactory.getAdAction(AdInterstitialWebView.this.getContext(), uri);
      if (adAction != null)
      {
        try
        {
          adAction.execute();
        }
        catch (Exception ex)
        {
          Log.e(AdInterstitialWebView.TAG, "Error executing action", ex);
        }
      }
      return true;
    }
  }
  
  private static final int AD_WEBVIEW_ID = 100001;
}
