/*
 * Handles page events and link taps for an entry page. It shows and hides a progress bar around
 * loads and swaps failed loads for error HTML. It takes over every link tap, sending it to the
 * matching screen: an entry, a video, a slideshow, a live blog, an author or BNP section, or the
 * external browser. Beacon requests are fetched through BeaconRequest with the referrer URL when
 * the device is online. setProgressBar must be called before any load, because the page callbacks
 * use the bar without a null check.
 */
package com.ralnedor.android.entries;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralnedor.android.R;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.util.Connectivity;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.SectionType;
import com.ralnedor.android.section2.AuthorSectionActivity;
import com.ralnedor.android.section2.SingleSectionActivity;
import com.ralnedor.android.slideshow.SlideshowActivity;
import com.ralnedor.android.video.VideoActivity;

import java.io.IOException;
import java.net.MalformedURLException;

public class EntryWebViewClient extends WebViewClient {

    private static final HPLog log = new HPLog(EntryWebViewClient.class);
    private final Context context;
    private final ContextCommon contextCommon;
    private final Connectivity connectivity;
    private final String webErrorText;
    private final Mapi api;
    private final String referrerUrl;
    /**
     * Edition and entry are passed to the screens this client opens; entry may be null, which the
     * slideshow and live-blog branches guard against.
     */
    private Edition edition;
    private Entry entry;

    private ProgressBar progressBar;

    public EntryWebViewClient(Context context, ContextCommon contextCommon, Connectivity connectivity, Mapi api, String strError, Edition edition, Entry entry, String referrerUrl) {
        this.context = context;
        this.contextCommon = contextCommon;
        this.connectivity = connectivity;
        webErrorText = strError;
        this.api = api;
        this.edition = edition;
        this.entry = entry;
        this.referrerUrl = referrerUrl;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The failed page is replaced in place by the error HTML, which also hides the progress
        // bar.
        displayError(view);
        log.d(description);
    }

    protected void displayError(WebView webView) {
        progressBar.setVisibility(View.GONE);
        // A null encoding means the data is not base64, and the mime type sets UTF-8 for the error
        // text.
        webView.loadData(webErrorText, "text/html; charset=utf-8", null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        url = reformatUrlIfNecessary(url);
        // Order matters: going offline blocks every link, and links HPUri accepts are routed
        // before the mp4 and "/liveblog/" checks, so those checks only see other links.
        if (!connectivity.isConnected()) {
            contextCommon.toast(R.string.toast_no_internet);
        }
        else if (HPUri.isValid(url)) {
            handleHPLink(view, context, url);
        }
        else if (isMp4Video(url)) {
            handleVideoLink(context, url);
        }
        else if (isLiveBlog(url)) {
            openLiveBlog(context, entry, url);
        }
        else {
            Collaborate.launchBrowser(context, url);
        }
        // Always true, so the WebView never follows a link itself; each tap is toasted, opened in
        // another screen or handed to the browser.
        return true;
    }

    private String reformatUrlIfNecessary(String uri) {
        return addHttpSchemeIfNecesary(uri.trim());
    }

    private String addHttpSchemeIfNecesary(String uri) {
        // A URL that already has a scheme separator, or any "mailto:" link, is left unchanged.
        if (!uri.contains("://") && !uri.startsWith("mailto:")) {
            uri = "http://" + uri;
        }
        return uri;
    }

    private void handleHPLink(WebView view, Context context, String uri) {
        try {
            HPUri hpuri = new HPUri(uri);
            String url = hpuri.getUrl();
            // The first matching kind wins; a link matching none of these kinds is silently
            // ignored.
            if (hpuri.isEntry()) {
                openEntry(context, url);
            }
            else if (hpuri.isYoutube()) {
                openYoutubeLink(context, url);
            }
            else if (hpuri.isVideo()) {
                handleVideoLink(context, url);
            }
            else if (hpuri.isBNP()) {
                openBNP(context, hpuri);
            }
            else if (hpuri.isAuthor()) {
                openAuthor(context, hpuri);
            }
            else if (entry != null && hpuri.isSlideshow()) {
                openSlideshow(context, entry, url);
            }
            else if (entry != null && hpuri.isLiveBlog()) {
                openLiveBlog(context, entry, url);
            }
        }
        catch (MalformedURLException e) {
            // A malformed link is only logged, and the tap stays consumed.
            log.e(e);
        }
    }

    private void handleVideoLink(Context context, String uri) {
        Intent intent = VideoActivity.getLaunchIntent(context, entry, uri);
        context.startActivity(intent);
    }

    private boolean isLiveBlog(String uri) {
        return uri.contains("/liveblog/");
    }

    private boolean isMp4Video(String uri) {
        return uri.endsWith(".mp4");
    }

    private void openAuthor(Context context, HPUri hpuri) {
        Section author = SectionType.AUTHOR.createSection(hpuri.getTitle(), hpuri.getId(), hpuri.getUrl());
        Intent intent = AuthorSectionActivity.getLaunchIntent(context, edition, author);
        context.startActivity(intent);
    }

    private void openBNP(Context context, HPUri hpuri) {
        Section bnpSection = new Section(edition.getId(), hpuri.getId(), hpuri.getTitle(), hpuri.getUrl(), SectionType.BNP, -1, null);
        Intent intent = SingleSectionActivity.getLaunchIntent(context, edition, bnpSection);
        context.startActivity(intent);
    }

    private void openEntry(Context context, String url) {
        // Reads a URL from the current entry with no null check, so this path needs entry to be
        // set.
        Intent intent = HttpEntryActivity.getLaunchIntent(context, edition, url, entry.getHuffpostUrl());
        context.startActivity(intent);
    }

    private void openYoutubeLink(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    protected void openLiveBlog(Context context, Entry entry, String url) {
        Intent intent = LiveBlogActivity.getLaunchIntent(context, edition, entry, url);
        context.startActivity(intent);
    }

    protected void openSlideshow(Context context, Entry entry, String url) {
        Intent intent = SlideshowActivity.getLaunchIntent(context, entry, url);
        context.startActivity(intent);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Only beacon URLs seen while online are intercepted; all other requests fall through to
        // default loading.
        if (connectivity.isConnected()) {
            if (BeaconRequest.isBeaconUrl(url)) {
                BeaconRequest beaconRequest = new BeaconRequest(url, referrerUrl);
                try {
                    return beaconRequest.getResponse();
                }
                catch (IOException e) {
                    // When fetching the beacon fails, the request falls through to the WebView's
                    // default loading.
                    e.printStackTrace();
                }
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

}
