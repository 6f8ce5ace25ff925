/*
 * Shows a comments page in a dialog-style activity. getLaunchIntent puts the comments URL into the
 * intent's data, and onCreate reads it back, sets up a FacebookCommentsWebViewClient and loads it
 * with JavaScript on. Back presses move through the web history before closing the screen.
 */
package com.ralnedor.android.entries;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ralnedor.android.BaseDialogActivity;
import com.ralnedor.android.R;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.util.Connectivity;
import com.ralnedor.android.api.util.HPLog;

import javax.inject.Inject;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class FacebookCommentsActivity extends BaseDialogActivity {

    private static final HPLog log = new HPLog(FacebookCommentsActivity.class);

    /**
     * Injected fields are filled by RoboGuice; the view fields are bound to the content view set
     * in onCreate.
     */
    @InjectResource(R.string.entry_error_text) private String webErrorText;
    @Inject private ContextCommon contextCommon;
    @Inject private Connectivity connectivity;
    @InjectView(R.id.webview) private WebView webView;
    @InjectView(R.id.progressBar) private ProgressBar progressBar;

    public static Intent getLaunchIntent(Context context, String commentsUrl) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(commentsUrl));
        intent.setClass(context, FacebookCommentsActivity.class);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and finishes the activity only when there
        // is nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        }
        else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_and_progress_bar);
        // Takes the full screen height and only as much width as the content needs.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        setTitle(R.string.comments_title);
        // Runs after setContentView, because the injected web view and progress bar only exist
        // once the layout is set.
        loadComments();
    }

    private void loadComments() {
        Intent intent = getIntent();
        // Assumes the intent carries data, as getLaunchIntent provides; without it toString()
        // would fail.
        Uri commentsUri = intent.getData();
        FacebookCommentsWebViewClient webViewClient = new FacebookCommentsWebViewClient(this, contextCommon, connectivity, progressBar, getResources().getString(R.string.entry_error_text), commentsUri.toString());
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(commentsUri.toString());
    }

}
