// Stand-in for the AdMarvel ad SDK's interstitials (com.admarvel.android.ads), an ad SDK that no
// registry serves. It loads nothing from outside: a request naming a partner and a site makes an ad
// available at once (on the main thread), and displaying it shows a plain full-screen placeholder in
// the given colours until it is tapped.
package com.admarvel.android.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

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

    public InterstitialAdsState interstitialAdsState = InterstitialAdsState.DEFAULT;
    private final int textColor;
    private final int backgroundColor;
    private AdMarvelInterstitialAdListener listener;

    public AdMarvelInterstitialAds(Context context, int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public void setListener(AdMarvelInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void requestNewInterstitialAd(Context context, Map targetParams, final String partnerId, final String siteId) {
        interstitialAdsState = InterstitialAdsState.LOADING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdMarvelAd.isComplete(partnerId, siteId)) {
                    interstitialAdsState = InterstitialAdsState.AVAILABLE;
                    if (listener != null) {
                        listener.onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, new AdMarvelAd(partnerId.trim(), siteId.trim()));
                    }
                } else {
                    interstitialAdsState = InterstitialAdsState.DEFAULT;
                    if (listener != null) {
                        listener.onFailedToReceiveInterstitialAd();
                    }
                }
            }
        });
    }

    public void displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelAd adMarvelAd) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        TextView placeholder = new TextView(activity);
        placeholder.setBackgroundColor(backgroundColor);
        placeholder.setTextColor(textColor);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText("Ad: " + adMarvelAd.partnerId + "/" + adMarvelAd.siteId);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                interstitialAdsState = InterstitialAdsState.DEFAULT;
            }
        });
        interstitialAdsState = InterstitialAdsState.DISPLAYING;
        dialog.show();
    }
}
