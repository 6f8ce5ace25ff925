// Stand-in for the Google Mobile Ads API of version 20+ (the ad service is not rebuilt). A request is answered
// on the main thread, as the SDK does: without an ad unit id it fails as an invalid request; with a banner
// listener and sizes it serves a banner view of the first size; it has no custom-format creatives, so a request
// for those alone goes unfilled.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public class AdLoader {
    private final Builder mBuilder;

    private AdLoader(Builder builder) {
        mBuilder = builder;
    }

    public void loadAd(AdManagerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> serve(request));
    }

    private void serve(AdManagerAdRequest request) {
        Builder b = mBuilder;
        if (b.mAdUnitId == null || b.mAdUnitId.isEmpty()) {
            fail(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid request: no ad unit id.");
        } else if (b.mBannerListener == null || b.mBannerSizes.length == 0) {
            fail(LoadAdError.ERROR_CODE_NO_FILL, "No fill.");
        } else {
            AdManagerAdView view = new AdManagerAdView(b.mContext);
            view.setAdUnitId(b.mAdUnitId);
            view.setAdSizes(b.mBannerSizes[0]);
            view.loadAd(request);
            b.mBannerListener.onAdManagerAdViewLoaded(view);
        }
    }

    private void fail(int code, String message) {
        if (mBuilder.mAdListener != null) {
            mBuilder.mAdListener.onAdFailedToLoad(new LoadAdError(code, message));
        }
    }

    public static class Builder {
        private final Context mContext;
        private final String mAdUnitId;
        private OnAdManagerAdViewLoadedListener mBannerListener;
        private AdSize[] mBannerSizes = new AdSize[0];
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
            mContext = context;
            mAdUnitId = adUnitId;
        }

        /**
         * All three arguments are dropped here; the SDK keeps the listeners for this format id and
         * calls them when such an ad arrives.
         */
        public Builder forCustomFormatAd(String customFormatId,
                                         NativeCustomFormatAd.OnCustomFormatAdLoadedListener loadedListener,
                                         NativeCustomFormatAd.OnCustomClickListener clickListener) {
            return this;
        }

        public Builder forAdManagerAdView(OnAdManagerAdViewLoadedListener listener, AdSize... adSizes) {
            mBannerListener = listener;
            // Null or no sizes are taken here and end later as no fill; the SDK's builder throws
            // IllegalArgumentException for them.
            mBannerSizes = adSizes == null ? new AdSize[0] : adSizes;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
