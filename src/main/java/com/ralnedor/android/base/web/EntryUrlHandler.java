/*
 * Decides which links tapped inside an entry's WebView are taken out of the page, and turns them
 * into app screens or outside intents. shouldOverrideUrlLoading sorts a URL by its scheme or host
 * and hands it to one OnEntryActionHandler callback, returning true when the WebView must not load
 * it itself. createUrlHandler wraps that logic so that login redirect pages stay in the WebView
 * and, once login finishes, the entry's original URL is reloaded with the cache cleared.
 * OnEntryActionHandlerImpl is the activity-side callback set: each callback checks the network,
 * then posts a 125 ms delayed task that starts the target screen.
 */
package com.ralnedor.android.base.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.SoundEffectConstants;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.pelsatro.lib.ryot_player.SimpleVideoPlayerActivity;
import com.fuzz.android.common.GlobalContext;
import com.fuzz.android.device.DeviceInfo;
import com.fuzz.android.util.FZLog;
import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.RalneDorApplication;
import com.ralnedor.android.R;
import com.ralnedor.android.author.AuthorBioActivity;
import com.ralnedor.android.base.BaseActivity;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.entry.EntryDataController;
import com.ralnedor.android.entry.SingleEntryActivity;
import com.ralnedor.android.sections.bignews.BigNewsActivity;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.MailTo;
import com.ralnedor.android.utils.NetworkUtils;
import com.ralnedor.android.utils.SafeRunnable;

import java.lang.ref.WeakReference;

public class EntryUrlHandler {
  /**
   * Receives every routed link; may be null, in which case scheme matches are still reported as
   * handled but nothing is launched.
   */
  private final OnEntryActionHandler actionHandler;

  /**
   * The page the WebView was first opened on; the login-success branch in createUrlHandler reloads
   * it.
   */
  public String argUrl = "";
  /**
   * Set by createUrlHandler's override when a login dialog or login page URL passes through; this
   * class itself never clears it.
   */
  public boolean loginSequenceOcurred = false;

  /**
   * Supplies the edition id and entry id passed to the callbacks; an empty entry id keeps plain
   * web links inside the WebView.
   */
  private Entry entry;

  public EntryUrlHandler(OnEntryActionHandler actionHandler, String url, Entry e) {
    this.actionHandler = actionHandler;
    this.argUrl = url;
    this.entry = e;
  }

  /**
   * Returns true when the URL is handled here instead of being loaded in the WebView.
   */
  public boolean shouldOverrideUrlLoading(Context ctx, WebView view, String url) {
    // Defaults to false, so URLs that match no branch, and the twitter branch, are loaded by the
    // WebView.
    boolean handled = false;
    Uri parsedUri = Uri.parse(url);
    String scheme = parsedUri.getScheme();
    String host = parsedUri.getHost();
    String data = parsedUri.toString().replace(scheme + "://", "");

    FZLog.d(EntryUrlHandler.class.getSimpleName(), "scheme: " + scheme);
    FZLog.d(EntryUrlHandler.class.getSimpleName(), "host: " + host);
    FZLog.d(EntryUrlHandler.class.getSimpleName(), "data: " + data);

    // handled stays false here, so the callback fires and the WebView still loads the URL as well.
    if ("twitter".equals(scheme)) {
      if (null != actionHandler) {
        actionHandler.onTwitterClick(url);
      }
    } else if ("ryotcontent".equals(scheme)) {
      handled = true;
      // The query key is case sensitive, so only "UUID" in capitals is read; a missing key passes
      // null on.
      String uuid = parsedUri.getQueryParameter("UUID");
      FZLog.d(EntryUrlHandler.class.getSimpleName(), "Ryot ID: " + uuid);
      if (null != actionHandler) {
        actionHandler.onRyotContent(uuid);
      }
    } else if ("hpauthorbio".equals(scheme)) {
      handled = true;
      String authorId = parsedUri.getQueryParameter("author_id");
      FZLog.d(EntryUrlHandler.class.getSimpleName(), "Author ID: " + authorId);
      if (null != actionHandler) {
        // Dereferences entry, so a null entry makes this branch and the later ones throw.
        actionHandler.onAuthorBio(authorId, entry.getEdition_id());
      }
    } else if ("mailto".equals(scheme)) {
      handled = true;
      MailTo mt = MailTo.parse(url);
      if (null != actionHandler) {
        // Subject and body come from MailTo's own query map, not from Uri, because Uri does not
        // treat "mailto:" as hierarchical.
        actionHandler.onMailTo(mt.getTo(), mt.queryParams.get("subject"), mt.queryParams.get("body"));
      }
    } else if ("hpbignews".equals(scheme)) {
      handled = true;
      String name = parsedUri.getQueryParameter("name");
      String edition = parsedUri.getQueryParameter("edition");
      String title = parsedUri.getQueryParameter("title");
      if (null != actionHandler) {
        actionHandler.onBigNews(edition, name, title);
      }
    } else if ("hpslideshow".equals(scheme)) {
      handled = true;
      String title = parsedUri.getQueryParameter("title");
      // Keeps only the part before the query string, e.g. "987?title=Cats" becomes "987", which is
      // passed as the slideshow id.
      data = data.split("\\?")[0];
      if (null != actionHandler) {
        actionHandler.onSlideShow(entry.getId(), entry.getEdition_id(), data);
      }
    } else if ("hpentry".equals(scheme)) {
      String entryId = parsedUri.getQueryParameter("entry_id");
      handled = true;
      if (null != actionHandler) {
        actionHandler.onEntryReceived(entryId, entry.getEdition_id());
      }
    }
              /* Pinterest links are opened outside the WebView */
    else if (host != null && host.contains("pinterest")) {
      // Matched on host text, so any host containing "pinterest" is sent to an outside ACTION_VIEW
      // intent.
      handled = true;
      final Intent pinterestIntent = new Intent(Intent.ACTION_VIEW);
      pinterestIntent.setData(Uri.parse(url));
      actionHandler.onLinkOut(pinterestIntent);
    } else if (StringUtils.stringNullOrEmpty(entry.getId()) || data.startsWith("live.ralnedor.com")) {
      // loaded in the WebView itself
    } else {
      // Any other link on an entry with an id opens in a fresh BaseWebViewActivity with an empty
      // title.
      handled = true;
      actionHandler
          .onLinkOut(BaseWebViewActivity.getLaunchIntent(ctx, url, "", WebPageType.NORMAL, entry.getEdition_id()));
    }
    return handled;
  }


  /**
   * The annotation only suppresses API-level lint checks; it does not restrict callers at runtime.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static EntryUrlHandler createUrlHandler(Entry entry, String url, OnEntryActionHandler actionHandler) {
    EntryUrlHandler entryUrlHandler = new EntryUrlHandler(actionHandler, url, entry) {
      @Override
      public boolean shouldOverrideUrlLoading(Context ctx, WebView view, String url) {
        // Starts at true, so if an exception is thrown before a branch sets it, the URL is still
        // blocked from loading.
        boolean handled = true;
        try {
          FZLog.d(EntryUrlHandler.class.getSimpleName(), "Redirect: " + url);
          // Login URLs are checked before the base routing, so they never reach the scheme and
          // host branches.
          if (url.contains("m.facebook.com") || url.contains("www.facebook.com")) {
            // The login dialog and login page must load in the WebView, so they return false and
            // record that a login sequence started.
            if (url.contains("https://m.facebook.com/dialog")) {
              FZLog.d(EntryUrlHandler.class.getSimpleName(), "Redirect to Facebook login dialog (but it's not really a dialog)");
              handled = false;
              loginSequenceOcurred = true;
            } else if (url.contains("https://m.facebook.com/login.php?")) {
              FZLog.d(EntryUrlHandler.class.getSimpleName(), "Redirected in the (dialog), loading login url");
              handled = false;
              loginSequenceOcurred = true;
            } else if (url.contains("https://m.facebook.com/plugins/login_success.php?_rdr") ||
                url.contains("https://m.facebook.com/plugins/login_success.php?refsrc") ||
                url.contains("https://www.facebook.com/plugins/close_popup.php?reload")) {
              FZLog.d(EntryUrlHandler.class.getSimpleName(), "Redirect to Facebook (dialog), closing");
              handled = true;

              // Once a success or close page arrives, history and cache are dropped and the
              // original page is reloaded from the network, so it shows the logged-in state.
              view.clearHistory();
              view.clearCache(true);
              /** Setting WebSettings.LOAD_NO_CACHE means that the cache will
               * never be checked and the page will always be loaded from the network
               */
              view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
              view.loadUrl(argUrl);
            } else {
              FZLog.d(EntryUrlHandler.class.getSimpleName(), "Redirecting current webView for Facebook domain");
              handled = false;
            }

          } else {
            // Non-login URLs fall back to the base routing; a click sound marks links the app
            // takes over.
            if (super.shouldOverrideUrlLoading(ctx, view, url)) {
              FZLog.d(EntryUrlHandler.class.getSimpleName(), "Override scenario detected");
              handled = true;
              view.playSoundEffect(SoundEffectConstants.CLICK);
            } else {
              FZLog.d(EntryUrlHandler.class.getSimpleName(), "Redirecting current webView for regular domain");
              handled = false;
            }
          }
        } catch (Exception x) {
          // Errors are logged and swallowed so a bad URL cannot crash the WebView client.
          FZLog.d(EntryUrlHandler.class.getSimpleName(), "Exception processing redirect");
          FZLog.throwable(EntryUrlHandler.class.getSimpleName(), x);
        }
        return handled;
      }
    };

    return entryUrlHandler;
  }

  /**
   * Holds the activity weakly so that delayed tasks do not keep a finished activity alive.
   */
  public static final class OnEntryActionHandlerImpl {
    WeakReference<BaseActivity> baseActivity;

    public OnEntryActionHandlerImpl(BaseActivity activity) {
      this.baseActivity = new WeakReference<BaseActivity>(activity);
    }

    /**
     * Each callback follows the same pattern: tryHasNetwork first, then a 125 ms delayed task that
     * reads the weak reference again and does nothing if the activity is gone.
     */
    public final OnEntryActionHandler onEntryActionHandler = new OnEntryActionHandler() {
      @Override
      public void onRyotContent(final String uuid) {
        if (tryHasNetwork()) {

          // SafeRunnable is used here, while the other callbacks use plain Runnable.
          AsyncUtils.handler.postDelayed(new SafeRunnable() {
            @Override
            public void safeRun() {
              // VR playback needs KitKat or newer
              if (DeviceInfo.isAboveOrEqualToApiLevel(Build.VERSION_CODES.KITKAT)) {
                // The fetched response string is passed unchanged to the player as the VR
                // experience extra, with VR mode off.
                final Response.Listener<String> listener = new Response.Listener<String>() {
                  @Override
                  public void onResponse(String response) {
                    final BaseActivity activity = baseActivity.get();
                    if (null == activity) {
                      return;
                    }
                    final Intent intent =
                        new Intent(activity, SimpleVideoPlayerActivity.class)
                            .putExtra("VR_EXPERIENCE_EXTRA", response)
                            .putExtra("vrMode", false);
                    activity.startActivity(intent);
                  }
                };
                final Response.ErrorListener onErrorListener = new Response.ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError error) {
                    Toast.makeText(GlobalContext.getContext(), R.string.retry, Toast.LENGTH_SHORT).show();
                  }
                };
                // Uses the global context so the request does not depend on the activity; only the
                // listeners touch the activity.
                RalneDorApplication.getDataProvider(GlobalContext.getContext())
                    .getVrExperienceJsonByUuid(uuid, listener, onErrorListener);
              } else {
                Toast.makeText(baseActivity.get(), R.string.no_vr_support, Toast.LENGTH_SHORT).show();
              }
            }
          }, 125L);
        }
      }

      @Override
      public void onAuthorBio(final String authorId, final String editionId) {
        if (tryHasNetwork()) {
          AsyncUtils.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (null != baseActivity.get()) {
                baseActivity.get().startActivity(AuthorBioActivity.getLaunchIntent(baseActivity.get(), authorId, editionId));
              }
            }
          }, 125L);
        }
      }

      @Override
      public void onMailTo(final String to, final String subject, final String body) {
        if (tryHasNetwork()) {
          AsyncUtils.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (null != baseActivity.get()) {
                BaseActivity activity = baseActivity.get();
                // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps; the
                // recipient goes in EXTRA_EMAIL instead.
                Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
                feedbackIntent.setData(Uri.parse("mailto:"));
                feedbackIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                feedbackIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"message/rfc822"});
                feedbackIntent.putExtra(Intent.EXTRA_TEXT, body);
                activity
                    .startActivity(Intent.createChooser(
                        feedbackIntent,
                        baseActivity.get().getString(R.string.Feedback_Chooser_Text)));
              }
            }
          }, 125L);
        }
      }

      @Override
      public void onBigNews(final String edition, final String name, final String title) {
        if (tryHasNetwork()) {
          AsyncUtils.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (null != baseActivity.get()) {
                baseActivity.get()
                    .startActivity(BigNewsActivity.getLaunchIntent(baseActivity.get(), edition, name, title));
              }
            }
          }, 125L);
        }
      }

      @Override
      public void onSlideShow(final String eid, final String editionId, final String sid) {
        // An empty entry id skips the slideshow entirely, since the URL cannot be built without
        // it.
        if (tryHasNetwork() && StringUtils.stringNotNullOrEmpty(eid)) {
          AsyncUtils.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (null != baseActivity.get()) {
                String slideShowUrl = EntryDataController.getSlideShowUrl(DataControllerManager.getBaseUrl(), sid, eid);
                // If getSlideShowUrl returns empty, nothing is opened and no message is shown.
                if (!TextUtils.isEmpty(slideShowUrl)) {
                  baseActivity.get()
                      .startActivity(BaseWebViewActivity.getLaunchIntent(baseActivity.get(), slideShowUrl,
                          baseActivity.get().getString(R.string.WebView_SlideShow), WebPageType.NORMAL, editionId));
                }
              }
            }
          }, 125L);
        }
      }

      @Override
      public void onEntryReceived(final String entryId, final String editionId) {
        if (tryHasNetwork()) {
          AsyncUtils.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (null != baseActivity.get()) {
                baseActivity.get().startActivity(SingleEntryActivity.getLaunchIntent(baseActivity.get(), entryId, editionId));
              }
            }
          }, 125L);
        }
      }

      @Override
      public void onLinkOut(final Intent linkOutIntent) {
        if (tryHasNetwork()) {
          AsyncUtils.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (null != baseActivity.get()) {
                baseActivity.get().startActivity(linkOutIntent);
              }
            }
          }, 125L);
        }
      }

      @Override
      public void onTwitterClick(final String url) {
        if (tryHasNetwork()) {
          AsyncUtils.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (null != baseActivity.get()) {
                try {
                  // verify if the twitter app exists on the phone
                  baseActivity.get().getPackageManager().getPackageInfo("com.twitter.android", 0);
                  // Reached only if getPackageInfo above did not throw, that is, if the app
                  // package is installed; otherwise the catch logs the error and nothing opens.
                  Intent openTwitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                  openTwitterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  baseActivity.get().startActivity(openTwitterIntent);
                } catch (Exception e) {
                  // A missing app or failed launch is reported to Crashlytics and the log, and the
                  // tap has no visible effect.
                  Crashlytics.logException(e);
                  FZLog.throwable(EntryUrlHandler.class.getSimpleName(), e);
                }
              }
            }
          }, 125L);
        }
      }
    };

    /**
     * Shows a short network error toast when offline; the connection is checked again for the
     * return value.
     */
    public final boolean tryHasNetwork() {
      if (!NetworkUtils.haveNetworkConnection()) {
        Toast.makeText(baseActivity.get(), baseActivity.get().getString(R.string.NetworkError_Refresh), Toast.LENGTH_SHORT)
            .show();
      }
      return NetworkUtils.haveNetworkConnection();
    }
  }

  /**
   * Each method corresponds to one branch of shouldOverrideUrlLoading; onLinkOut covers both the
   * pinterest intent and the in-app web page intent.
   */
  public interface OnEntryActionHandler {
    void onRyotContent(final String id);
    void onAuthorBio(final String authorId, final String editionId);
    void onMailTo(final String to, final String subject, final String body);
    void onBigNews(final String edition, final String name, final String title);
    void onSlideShow(final String eid, final String editionId, final String sid);
    void onEntryReceived(final String entryId, final String editionId);
    void onLinkOut(final Intent linkOutIntent);
    void onTwitterClick(final String url);
  }
}
