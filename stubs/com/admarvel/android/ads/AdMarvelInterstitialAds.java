// Stand-in for the AdMarvel ad SDK's interstitials (com.admarvel.android.ads), an ad SDK that no
// registry serves. It loads nothing from outside: a request task (a_2 on the main thread, b on the SDK's
// executor, which hands over to the main thread) naming a partner and a site makes an ad available, and
// displaying it shows a plain full-screen placeholder in the given colours until it is tapped. The app's
// interstitial fragment checks the state and the locks and starts the tasks itself. (No anonymous classes
// here: AdMarvelInterstitialAds$1 and $3 are the SDK's receivers.)
package com.admarvel.android.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class AdMarvelInterstitialAds {

    public enum InterstitialAdsState {
        DEFAULT,
        LOADING,
        AVAILABLE,
        DISPLAYING,
    }

    public interface AdMarvelInterstitialAdListener {
        void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelAd adMarvelAd);

        void onFailedToReceiveInterstitialAd();
    }

    /** Set by whoever registers a listener receiver ($1) with the application. */
    public static boolean isCallbackReceiverRegistred;

    public InterstitialAdsState interstitialAdsState = InterstitialAdsState.DEFAULT;
    public final String WEBVIEW_GUID = UUID.randomUUID().toString();
    public String partnerId;
    public String siteId;
    public WeakReference<Context> contextReference;
    /** Tells the app's listener the outcome of a request. */
    public final g listener = new g();
    /** When the last request was asked for (0: never). */
    public final AtomicLong lockTimestamp = new AtomicLong();
    /** When the last load started. */
    public final AtomicLong loadTimestamp = new AtomicLong();
    /** The ad last received. */
    public WeakReference<AdMarvelAd> adMarvelAdWeakRef;
    public BroadcastReceiver interstitialAdsStateReceiver;
    public BroadcastReceiver interstitialAdsLisenterReceiver;
    private final int textColor;
    private final int backgroundColor;

    public AdMarvelInterstitialAds(Context context, int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public void setListener(AdMarvelInterstitialAdListener listener) {
        this.listener.listener = listener;
    }

    /**
     * Whether requests are refused for now: the stored "duration" date (the settings "admarvel", under a key
     * of the app's version name and code and the SDK's version) is still ahead. Unreadable settings throw.
     */
    public static boolean isAdRequestBlocked(Context context) throws Exception {
        SharedPreferences settings = context.getSharedPreferences(Utils.d("admarvel"), Context.MODE_PRIVATE);
        PackageInfo app = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        String duration = settings.getString(Utils.d("duration" + (app.versionName != null ? app.versionName : "")
                + app.versionCode + AdMarvelUtils.getSDKVersion()), null);
        if (duration == null || duration.length() == 0) {
            return false;
        }
        DateFormat format = DateFormat.getDateTimeInstance();
        return format.parse(format.format(new Date())).before(format.parse(duration));
    }

    public void displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelAd adMarvelAd) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        TextView placeholder = new TextView(activity);
        placeholder.setBackgroundColor(backgroundColor);
        placeholder.setTextColor(textColor);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText("Ad: " + adMarvelAd.partnerId + "/" + adMarvelAd.siteId);
        placeholder.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(d -> interstitialAdsState = InterstitialAdsState.DEFAULT);
        interstitialAdsState = InterstitialAdsState.DISPLAYING;
        dialog.show();
    }

    /**
     * An interstitial request, run on the main thread. The unique id, connection type and network code are
     * what the SDK sends its ad server; the stand-in reaches none.
     */
    public static class a_2 implements Runnable {
        private final Map targetParams;
        private final String partnerId;
        private final String siteId;
        private final AdMarvelInterstitialAds ads;
        private final Context context;

        public a_2(Map targetParams, String partnerId, String siteId, String uniqueId, String connectionType,
                   String mnc, AdMarvelInterstitialAds ads, String reserved, Context context) {
            this.targetParams = targetParams;
            this.partnerId = partnerId;
            this.siteId = siteId;
            this.ads = ads;
            this.context = context;
        }

        @Override
        public void run() {
            if (AdMarvelAd.isComplete(partnerId, siteId)) {
                AdMarvelAd ad = new AdMarvelAd(partnerId.trim(), siteId.trim(), AdMarvelUtils.SDKAdNetwork.ADMARVEL, ads.WEBVIEW_GUID);
                ads.adMarvelAdWeakRef = new WeakReference<>(ad);
                ads.interstitialAdsState = InterstitialAdsState.AVAILABLE;
                ads.listener.a(context, ad.p, ad, ad.aF);
            } else {
                ads.interstitialAdsState = InterstitialAdsState.DEFAULT;
                ads.listener.a(context, targetParams, ads);
            }
        }
    }

    /** The same request run on the SDK's executor: it answers on the main thread. */
    public static final class b extends a_2 {

        public b(Map targetParams, String partnerId, String siteId, String uniqueId, String connectionType,
                 String mnc, AdMarvelInterstitialAds ads, String reserved, Context context) {
            super(targetParams, partnerId, siteId, uniqueId, connectionType, mnc, ads, reserved, context);
        }

        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(super::run);
        }
    }
}
