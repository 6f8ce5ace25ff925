/*
 * Turns an incoming intent into an edition id and entry id reported to an EntryIntentListener.
 * Intents with an "entry_id" extra are answered at once with the selected edition. URIs on the
 * mobile host are matched against ENTRY_ID_PATTERN. Other URIs are fetched with automatic
 * redirects off, reading the Location and X-Mobile-URL headers hop by hop until a mobile URL turns
 * up or the depth passes 10. Every dead end or exception reports two empty strings. delegatedCall
 * holds the latest request so cleanup can cancel it on a pool thread.
 */
package com.ralnedor.android.entry;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.fuzz.android.util.FZLog;
import com.ralnedor.android.base.IIntentParser;
import com.ralnedor.android.edition.SelectedEditionDataController;
import com.ralnedor.android.push.UAIntentReceiver;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.SafeRunnable;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Creates an EntryIntentParser for parsing incoming Deep Link urls
 */
public class EntryIntentParser implements IIntentParser
{
  /**
   * Shared by every parser; the static block turns off automatic redirects so each redirect
   * response's headers can be read here.
   */
  private static final OkHttpClient urlLoadClient = new OkHttpClient();

  /**
   * Group 1 is a two-letter edition, group 2 a hex id with an optional two-letter prefix and
   * underscore, e.g. "/us/entry/ab_3f9c" gives "us" and "ab_3f9c", and "/us/entry/3f9c" gives
   * "3f9c".
   */
  private static final Pattern ENTRY_ID_PATTERN = Pattern.compile("\\/([a-z]{2})\\/entry\\/((?:[a-z]{2}_)?[a-f0-9]+)");

  /**
   * Replaced on each redirect hop, so cleanup only reaches the most recent request.
   */
  private Call delegatedCall;

  private final EntryIntentListener listener;

  public EntryIntentParser(EntryIntentListener intentListener)
  {
    listener = intentListener;
  }

  static
  {
    urlLoadClient.setFollowRedirects(false);
  }

  @Override
  public final void cleanup()
  {
    // Cancelling runs on the pool executor; with no call made yet the weak reference holds null
    // and the runnable does nothing.
    AsyncUtils.poolExecutor.execute(new DelegateCallRunnable(delegatedCall));
  }

  @Override // implements IIntentParser
  public final void parse(Intent intent)
  {
    if (intent != null) {
      if (intent.hasExtra("entry_id")) {
        final String entryId = UAIntentReceiver.getIntentEntryId(intent);
        // Here the edition comes from the selected edition, not from the intent.
        listener.onEntryIdReceived(SelectedEditionDataController.getEdition(), entryId);
      } else {
        final Uri data2 = intent.getData();
        if (data2 != null) {
          final String intentHost = data2.getHost();
          // Any other host goes through redirect resolution starting at depth 0.
          if (!"m.newsapp.example".equals(intentHost))
            followRedirectUrl(data2.toString(), 0);
          else
            processMobileUrl(data2);
        } else {
          // Empty edition and entry ids are the "nothing found" answer used throughout.
          listener.onEntryIdReceived("", "");
        }
      }
    } else {
      listener.onEntryIdReceived("", "");
    }
  }

  private void followRedirectUrl(String url, int levelCount)
  {
    //  log the original redirect URL, query parameters and all
    try {
      FZLog.d(EntryIntentParser.class.getSimpleName(), "Redirected to URL: " + url);

      final String trimmedUrl = url.contains("?") ? url.split("\\?")[0] : url;

      final Request request = new Request.Builder().url(trimmedUrl).addHeader("User-Agent", "android mobile").build();
      delegatedCall = urlLoadClient.newCall(request);
      delegatedCall.enqueue(new Callback() {
        @Override
        public final void onFailure(Request request, IOException throwable)
        {
          FZLog.d(EntryIntentParser.class.getSimpleName(), "Redirect Failure");
          listener.onEntryIdReceived("", "");
        }

        @Override
        public final void onResponse(Response response) throws IOException
        {
          try {
            FZLog.d(EntryIntentParser.class.getSimpleName(), "Redirected Headers: " + response.headers().toString());
            final String locationUrl = response.header("Location");
            final String mobileUrl = response.header("X-Mobile-URL");
            FZLog.d(EntryIntentParser.class.getSimpleName(), "Redirected URL: " + locationUrl);
            FZLog.d(EntryIntentParser.class.getSimpleName(), "Redirected Response Code: " + response.code());
            // A Location pointing at an "m." host is preferred and parsed directly, with no
            // further request.
            if (!TextUtils.isEmpty(locationUrl) && (locationUrl.startsWith("http://m.") || locationUrl.startsWith("https://m."))) {
              final Uri data = Uri.parse(locationUrl);
              processMobileUrl(data);
            } else if (!TextUtils.isEmpty(mobileUrl) && (mobileUrl.startsWith("http://m.") || mobileUrl.startsWith("https://m."))) {
              final Uri data = Uri.parse(mobileUrl);
              processMobileUrl(data);
            } else if (!TextUtils.isEmpty(locationUrl)) {
              // A non-mobile Location is followed again; levels 0 to 11 each make a request, and a
              // response at level 11 stops, so at most 12 requests run.
              if (levelCount > 10)
                listener.onEntryIdReceived("", "");
              else
                followRedirectUrl(locationUrl, levelCount + 1);
            } else {
              // E.g. a response with neither header ends the chain with the empty answer.
              listener.onEntryIdReceived("", "");
            }
          } catch (Exception exception) {
            FZLog.throwable(EntryIntentParser.class.getSimpleName(), exception);
            Crashlytics.logException(exception);
            EntryIntentParser.this.listener.onEntryIdReceived("", "");
          }
        }
      });
    } catch (Exception exception) {
      FZLog.throwable(EntryIntentParser.class.getSimpleName(), exception);
      Crashlytics.logException(exception);
      listener.onEntryIdReceived("", "");
    }
  }

  private void processMobileUrl(Uri uri)
  {
    try {
      final String foundUrl = uri.toString();
      FZLog.d(EntryIntentParser.class.getSimpleName(), "Found url :" + foundUrl);
      final Matcher matcher = ENTRY_ID_PATTERN.matcher(foundUrl);
      // find() searches anywhere in the full URL string, so the path need not start at the root.
      if (matcher.find()) {
        final String editionId = matcher.group(1);
        final String entryId = matcher.group(2);
        FZLog.d(EntryIntentParser.class.getSimpleName(), "Found url of :" + foundUrl + ", EditionID: " + editionId + ", EntryID: " + entryId);
        listener.onEntryIdReceived(editionId, entryId);
      } else {
        listener.onEntryIdReceived("", "");
      }
    } catch (Exception exception) {
      // Any parsing exception is reported as the empty answer rather than thrown.
      listener.onEntryIdReceived("", "");
    }
  }

  public interface EntryIntentListener
  {
    void onEntryIdReceived(String editionId, String entryId);
  }

  private static final class DelegateCallRunnable extends SafeRunnable
  {
    /**
     * Weak so the queued runnable does not keep the call alive by itself.
     */
    private WeakReference<Call> call;

    public DelegateCallRunnable(Call delegateCall)
    {
      call = new WeakReference<>(delegateCall);
    }

    @Override // extends SafeRunnable
    public final void safeRun() throws Throwable
    {
      if (call.get() != null) {
        // nuke delegated call
        call.get().cancel();
        call.clear();
      }
    }
  }
}
