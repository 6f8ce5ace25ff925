/*
 * Shows a live blog page in a plain WebView. getLaunchIntent puts the web URL in the intent data
 * and the edition and entry in extras; onCreate reads them back, gives the web view an
 * EntryWebViewClient whose referral argument is the entry's own URL, and loads the page.
 */
package com.ralnedor.android.entries;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ralnedor.android.BaseActivity3;
import com.ralnedor.android.R;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.tracking.AnalyticsManager;
import com.ralnedor.android.api.util.Connectivity;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Entry;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class LiveBlogActivity extends BaseActivity3 {
    /**
     * Keys shared by getLaunchIntent and onCreate; the edition key is the same literal
     * HttpEntryActivity uses.
     */
    private static String EXTRA_EDITION = "EXTRA_EDITION";
    private static String EXTRA_ENTRY = "EXTRA_ENTRY";
    @InjectView(R.id.progressBar)
    private ProgressBar progressBar;

    @Inject
    private AnalyticsManager analyticsManager;

    @Inject
    private Connectivity connectivity;

    @InjectView(R.id.webview)
    private WebView webView;

    @Inject
    private ContextCommon contextCommon;
    private String url;

    @Inject
    private Mapi mapi;
    private Entry entry;
    private Edition edition;

    public static Intent getLaunchIntent(Context context, Edition edition, Entry entry, String webUrl) {
        Intent intent = new Intent(context, LiveBlogActivity.class);
        intent.setData(Uri.parse(webUrl));
        intent.putExtra(EXTRA_EDITION, edition);
        intent.putExtra(EXTRA_ENTRY, entry);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // url stays null when the intent has no data.
        if (uri!=null) {
            url = intent.getData().toString();
        }
        this.entry = intent.getParcelableExtra(EXTRA_ENTRY);
        this.edition = intent.getParcelableExtra(EXTRA_EDITION);

        setContentView(R.layout.webview_and_progress_bar);

        // The entry extra is required: entry is dereferenced here for its URL.
        EntryWebViewClient client = new EntryWebViewClient(this, contextCommon, connectivity, mapi, getString(R.string.entry_error_text), this.edition, entry, entry.getHuffpostUrl());
        client.setProgressBar(progressBar);
        webView.setWebViewClient(client);
        webView.loadUrl(url);

        addUpButton();
        pageView();
    }
}
