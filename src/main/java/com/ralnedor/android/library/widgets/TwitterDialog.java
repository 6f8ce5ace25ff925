/*
 * Runs OAuth authorization for Twitter inside a WebView shown in a sized dialog, then opens a
 * TweetDialog to post the given URL and text. onCreate builds the title and the WebView, then
 * starts getAuthUrl, which fetches the authorization URL in the background and loads it.
 * TwitClient watches navigation, and when a "huffpo-app" redirect carries oauth_verifier it starts
 * showTweetDialog. That task exchanges the verifier for an access token and secret, saves them
 * through the shared TwitterClient instance, closes this dialog and opens the tweet dialog. If
 * either task hits a TwitterException, it is cancelled, and onCancelled shows a toast and
 * dismisses the dialog.
 */
package com.ralnedor.android.library.widgets;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.MailTo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.EditionList;
import com.ralnedor.android.library.feedapp.Share;
import com.ralnedor.android.library.feedapp.VerticalList;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import winterwell.jtwitter.TwitterException;

public class TwitterDialog extends Dialog {
	private static final String TAG = "Twitter-Huffpo :";
    /**
     * Width and height in density-independent units, which onCreate scales by screen density.
     */
    static final float[] DIMENSIONS_LANDSCAPE = {650f, 520f};
    static final float[] DIMENSIONS_PORTRAIT = {480f, 600f};
    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
	private static HPLog hpLog = new HPLog(TwitterDialog.class);
    static final int TITLE_BACKGROUND_COLOR = 0xff6d8b44;
    static final int PADDING = 2;
    static final int MARGIN = 4;
    private TwitterClient twitClient = null;
    
    private WebView mWebView;
    private LinearLayout mContent;
    private TextView mTitle;
    private String mUrl;
    private ProgressDialog mSpinner;
    private Context mContext;
    private String tweetUrl;
    private String tweetText;
    
    public TwitterDialog(Context context, String tweetUrl, String tweetText) {
        super(context, R.style.popupWindow);
        mContext = context;
        this.tweetUrl = tweetUrl;
        try {
			// On any exception the tweet text becomes an empty string instead of failing
			// construction.
			this.tweetText = URLDecoder.decode(tweetText);
		} catch (Exception e) {
			this.tweetText = "";
		}
		
		twitClient = TwitterClient.getInstance(context);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner is shown when a page starts loading and dismissed when it finishes.
        mSpinner = new ProgressDialog(super.getContext());
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage(getContext().getString(R.string.dlg_progress_loading));
        mContent = new LinearLayout(getContext());
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setPadding(10, 10, 10, 10);
        // setDialogTitle calls requestWindowFeature, so it has to run before addContentView below.
        // It also makes the title the first child of mContent, above the WebView.
        setDialogTitle();
        setUpWebView();
		Display display = getWindow().getWindowManager().getDefaultDisplay(); 
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// A square display counts as landscape. For portrait at density 1.5, the size is 480 × 1.5
		// + 0.5 = 720.5 → 720 wide and 600 × 1.5 + 0.5 = 900.5 → 900 high; adding 0.5 rounds to
		// the nearest pixel.
		float[] dimensions = (display.getWidth() < display.getHeight()) ? DIMENSIONS_PORTRAIT : DIMENSIONS_LANDSCAPE;
        addContentView(mContent, new FrameLayout.LayoutParams((int) (dimensions[0] * scale + 0.5f), (int) (dimensions[1] * scale + 0.5f)));
		(new getAuthUrl()).execute();
    }

    private void setDialogTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTitle = new TextView(getContext());
        mTitle.setText(getContext().getString(R.string.twitter_authorize_dlg_title));
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setBackgroundColor(TITLE_BACKGROUND_COLOR);
        mTitle.setPadding(MARGIN + PADDING, MARGIN, MARGIN, MARGIN);
        mTitle.setCompoundDrawablePadding(MARGIN + PADDING);
        mTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mContent.addView(mTitle);
    }
    
    private void setUpWebView() {
        mWebView = new WebView(getContext());
        // Clearing the cache and form data means cached pages and earlier form input are not
        // reused in the authorization flow.
        mWebView.clearCache(true);
        mWebView.clearFormData();
        mWebView.clearAnimation();
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new TwitClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setLayoutParams(FILL);
        mContent.addView(mWebView);
    }

	private class getAuthUrl extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String retval = "";
			try {
				// cancel(false) makes onCancelled run instead of onPostExecute, so the empty
				// string is never loaded.
				retval = twitClient.oauthClient.authorizeUrl().toString();
			} catch (TwitterException e) {
				this.cancel(false);
			}
			return retval;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			authFailed();
		}
		@Override
		protected void onPostExecute(String result) {
			mWebView.loadUrl(result);
		}
	}
	
	private class showTweetDialog extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... info) {
			// The verifier comes from the oauth_verifier query parameter of the callback URL.
			String verifier = info[0];
			try {
				twitClient.oauthClient.setAuthorizationCode(verifier);
				String[] accessTokenAndSecret = twitClient.oauthClient.getAccessToken();
				// Index 0 is the access token and index 1 is the secret, both taken from the array
				// getAccessToken returns.
				twitClient.saveRequestInformation(accessTokenAndSecret[0], accessTokenAndSecret[1]);			
			} catch (TwitterException e) {
				this.cancel(false);
			}
			return null;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			authFailed();
		}
		@Override
		protected void onPostExecute(String result) {
			// This runs only if the exchange did not cancel the task, so tracking and the tweet
			// dialog follow only a successful save.
			TwitterDialog.this.dismiss();
			AppHuffPost.analyticsManager.trackSetupTwitter();
			startTweetDialog();
		}
	}
	
	private void authFailed() {
		Toast.makeText(mContext, getContext().getString(R.string.twitter_auth_failed), 
                        Toast.LENGTH_SHORT).show();
		dismiss();
	}
	
	private void startTweetDialog() {
	    // Uses the stored context, since this dialog has already been dismissed.
	    new TweetDialog(mContext, tweetUrl, tweetText).show();
	}

    private class TwitClient extends WebViewClient {
    	
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A mailto link is turned into an email send intent with its recipient, subject and
			// body. Returning true keeps the WebView from trying to load it.
			if (url.startsWith("mailto:")) {
			    hpLog.d("Sending mail to privacy@twitter.com");
				MailTo mt = MailTo.parse(url);
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
				i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
				i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
				mContext.startActivity(i);
			    return true;
			}
			hpLog.d("Loading URL: " + url);
			// When this check fails, control falls through to return false.
			if(Common.Connectivity.isConnectedToast(mContext)) {
			    // A callback URL without oauth_verifier also falls through to return false, which
			    // leaves the URL to the WebView.
			    if(url.startsWith("huffpo-app")) {
			        Map<String, String> queryMap = Share.getQueryMap(url);
		            if (queryMap.get("oauth_verifier") != null) {
		                (new showTweetDialog()).execute(queryMap.get("oauth_verifier"));
		                return true;
		            }
				} else {
				    Map<String, String> addHeaders = new HashMap<String, String>();
				    // For the French edition an Accept-Language header with the lowercased locale
				    // is added. The view loads the URL itself, which is why true is returned.
				    if(VerticalList.edition.locale.equals(EditionList.FR.locale)) {
				        hpLog.d("adding french locale to twitter oauth");
				        addHeaders.put("Accept-Language", EditionList.FR.locale.toString().toLowerCase());
				    }
					view.loadUrl(url, addHeaders);
					return true;
				}
			}
			return false;
		}
        
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any page load error closes the whole dialog.
            TwitterDialog.this.dismiss();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mSpinner.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	hpLog.d("Webview loading URL: " + url);
            super.onPageStarted(view, url, favicon);
            mSpinner.show();
        }
    }
    
    @Override
    public void onBackPressed() {
    	// Pressing back clears the shared TwitterClient and destroys the WebView before the dialog
    	// is dismissed.
    	TwitterClient.destroy();
    	mWebView.destroy();
    	super.onBackPressed();
    }

}
