/*
 * Loads one Facebook native ad per instance and turns it into an Entry for the caller's listener.
 * The first getNativeAd call registers a listener and starts the load. Once an entry exists, later
 * calls hand it to the listener at once without loading again. openAd forwards a click only after
 * the ad has loaded.
 */
package com.ralnedor.android.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.ralnedor.android.api.common.Common;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.models.Entry;

import javax.inject.Inject;

public class FbNativeAds {

    private static final HPLog log = new HPLog(FbNativeAds.class);
    private final NativeAd nativeAd;
    Common.OnEventListener onAdLoaded;
    /**
     * Cached result of a finished load; while it is null, each getNativeAd call starts a new load.
     */
    Entry entry = null;

    @Inject
    public FbNativeAds(Context context) {
        nativeAd = new NativeAd(context, "YOUR_FB_PLACEMENT_ID");
    }

    public void getNativeAd() {
        if (entry != null) {
            if (onAdLoaded != null) onAdLoaded.onNotified(entry);
        } else {
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // A result is only used when it is this instance's ad and a listener is set;
                    // otherwise entry stays null and a later call reloads.
                    if (ad == nativeAd && onAdLoaded != null) {
                        String title = nativeAd.getAdTitle();
                        NativeAd.Image coverImage = nativeAd.getAdCoverImage();
                        NativeAd.Image icon = nativeAd.getAdIcon();
                        String socialContext = nativeAd.getAdSocialContext();
                        String callToAction = nativeAd.getAdCallToAction();
                        String body = nativeAd.getAdBody();

                        NativeAd.Rating rating = nativeAd.getAdStarRating();

                        // The entry carries the ad body and the cover image url. The impression is
                        // logged before the listener is told.
                        entry = Entry.createFbAd(body, coverImage.getUrl());
                        nativeAd.logImpression();
                        onAdLoaded.onNotified(entry);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });

            try {
                nativeAd.loadAd();
            }
            catch(IllegalStateException e){
                log.w(e);
            }
        }
    }

    public void openAd() {
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            nativeAd.handleClick();
        }
    }

    public void setOnAdLoaded(Common.OnEventListener onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
    }
}
