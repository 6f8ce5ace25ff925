/*
 * Opens one entry from the URL in the intent's data. A background task turns that URL into an
 * entry id, fetches the entry JSON through the api and, when the intent carries no edition, looks
 * the edition up from the entrance's editions list. Back on the main thread, displayEntry sets up
 * an EntryWebViewClient, loads the entry HTML, and sets the title, ad, action bar and tracking.
 * The options menu can be created before or after the fetch ends, so both onCreateOptionsMenu and
 * displayEntry hand the entry to the action bar manager, whichever runs second.
 */
package com.ralnedor.android.entries;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ralnedor.android.BaseActivity3;
import com.ralnedor.android.DeveloperFeedback;
import com.ralnedor.android.R;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.rest.ApiException;
import com.ralnedor.android.api.rest.ResourceClient;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.tracking.AnalyticsManager;
import com.ralnedor.android.api.util.Connectivity;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Editions;
import com.ralnedor.android.api.v1_1.models.Entrance;
import com.ralnedor.android.api.v1_1.models.Entries;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.tasks.runner.ApiRequestTaskRunner;
import com.ralnedor.android.section2.FavoriteEntries;
import com.ralnedor.android.section2.RecentEntries;

import java.io.IOException;
import java.text.ParseException;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class HttpEntryActivity extends BaseActivity3 implements Entryable, OnScrollChangedListener {

    /**
     * Key for the optional Edition extra; the background task reads it back by the same literal.
     */
    public static final String EXTRA_EDITION = "EXTRA_EDITION";
    private static final String EXTRA_REFERRAL_URL = "EXTRA_REFERRAL_URL";

    @Inject
    private URLs urls;

    @Inject
    private Mapi api;

    @Inject
    private Settings settings;

    @Inject
    private DeveloperFeedback feedback;

    @Inject
    private ContextCommon contextCommon;

    @InjectView(R.id.webview)
    private EntryWebView webView;

    @InjectView(R.id.progressBar)
    private ProgressBar progressBar;

    @Inject
    private FavoriteEntries favoriteEntries;

    @Inject
    private AnalyticsManager analyticsManager;

    @Inject
    private Connectivity connectivity;

    @Inject
    private ResourceClient resourceClient;

    @Inject
    private RecentEntries recentEntries;

    @Inject
    private ApiRequestTaskRunner runner;

    /**
     * Written on the background thread and read in onPostExecute and by the Entryable getters;
     * each stays null until its fetch succeeds.
     */
    private Entry entry;
    private Entrance entrance;
    private Editions editions;
    private Edition edition;
    private EntryActionBarManager actionBarManager;
    private String referralUrl;

    /**
     * With no edition in the intent, the task fetches the edition itself from the entry's edition
     * id.
     */
    public static Intent getLaunchIntent(Context context, String url, String referralUrl) {
        return getLaunchIntent(context, null, url, referralUrl);
    }

    /**
     * The edition and referral extras are stored even when null, so the intent always has both
     * keys.
     */
    public static Intent getLaunchIntent(Context context, Edition edition, String url, String referralUrl) {
        Intent intent = new Intent(context, HttpEntryActivity.class);
        intent.putExtra(EXTRA_EDITION, edition);
        intent.putExtra(EXTRA_REFERRAL_URL, referralUrl);
        intent.setData(Uri.parse(url));
        return intent;
    }

    private void requestEntranceEditionsAndEntry() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                Intent intent = getIntent();
                Uri uri = intent.getData();

                String entryUrl;
                try {
                    // A URL on the short-link host is first resolved to its redirect target by
                    // resourceClient, so EntryID parses the full URL and not the short one.
                    String url = getUrlString(uri);
                    String entryID = EntryID.parseFromUrl(url);
                    entryUrl = urls.getEntryJsonUrl(entryID);
                    Entries entries = api.getEntries(entryUrl);
                    // An id the server does not have gives an empty list, and entry stays null.
                    if (entries.isEmpty()) {
                        return null;
                    }
                    entry = entries.get(0);

                    // Only when no edition came in the intent: two more requests, the entrance and
                    // then its editions list, and the edition is picked by the entry's edition id.
                    edition = (Edition) getIntent().getParcelableExtra("EXTRA_EDITION");
                    if (edition == null) {
                        entrance = api.getEntrance();
                        editions = api.getEditions(entrance.getEditionsUrl());
                        edition = editions.get(entry.getEditionId());
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            private String getUrlString(Uri uri) throws IOException {
                return isHuffToUrl(uri) ? resourceClient.getRedirectUrl(uri.toString()) : uri.toString();
            }

            // The host must match exactly, so a subdomain or a URI with no host gives false.
            private boolean isHuffToUrl(Uri uri) {
                String host = uri.getHost();
                return "huff.to".equals(host);
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Runs on the main thread, so the web view may be touched here. A failed fetch
                // leaves entry null: the page then shows the error text, as a failed HTML download
                // does.
                if (entry == null) {
                    progressBar.setVisibility(View.GONE);
                    webView.loadData(getString(R.string.entry_error_text), OnHtmlDownloadListener.CONTENT_TYPE_ENCODING, null);
                    return;
                }
                displayEntry(edition, entry);
            }
        };
        // The runner is raw, so the task's Void parameters are given as such.
        runner.execute(task, new Void[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_entry);

        addUpButton();
        determineReferralUrl();

        requestEntranceEditionsAndEntry();
    }

    /**
     * getLaunchIntent always puts this key, so a null referral passed there stays null; the
     * default applies only to intents without the key.
     */
    private void determineReferralUrl() {
        Intent intent = getIntent();
        if(intent.hasExtra(EXTRA_REFERRAL_URL)) {
            referralUrl = intent.getStringExtra(EXTRA_REFERRAL_URL);
        } else {
            referralUrl = "http://deeplink";
        }
    }

    /**
     * Runs once the fetch has produced an entry; edition may be null if its lookup failed.
     */
    void displayEntry(Edition edition, Entry entry) {
        EntryWebViewClient client = new EntryWebViewClient(this, contextCommon, connectivity, api,
                getResources().getString(R.string.entry_error_text), edition, entry, referralUrl);
        client.setProgressBar(progressBar);
        webView.setWebViewClient(client);
        webView.enableRemoteDebugging(settings);

        // The current theme setting picks the dark or light rendering of the entry HTML.
        webView.loadHtmlIntoWebView(api, entry, settings.getThemeType().isDarkMode());

        String title = entry.getSectionName();

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        newBannerAd(entry);

        // actionBarManager is still null if the menu has not been created yet; onCreateOptionsMenu
        // then passes the entry itself.
        if (actionBarManager != null) {
            actionBarManager.setEntry(entry);
        }

        trackEntry(entry);

        pageView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // actionBarManager is set in onCreateOptionsMenu, which the framework calls before any
        // menu item can be selected.
        return actionBarManager.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_entries, menu);

        actionBarManager = new EntryActionBarManager(this, this, menu, favoriteEntries, feedback);
        if (entry != null) {
            actionBarManager.setEntry(entry);
        }

        return true;
    }

    @Override
    public Entry getEntry() {
        return entry;
    }

    @Override
    public Section getSection() {
        // A single entry opened by URL has no section here.
        return null;
    }

    @Override
    public Edition getEdition() {
        return edition;
    }

    /**
     * Only the first scroll is acted on; the other scroll events are ignored on this screen.
     */
    @Override
    public void onScrollToEnd(WebView webView) {
    }

    @Override
    public void onNotScrollToEnd(WebView webView) {
    }

    @Override
    public void onFirstHalfScrolled(WebView webview) {

    }

    @Override
    public void onFirstScroll(WebView webView) {
        // The recent list takes the entry held by the web view itself, while analytics uses this
        // activity's fetched entry.
        recentEntries.add(((EntryWebView) webView).getEntry());
        analyticsManager.trackReadEntry(entry);
    }

}
