// Stand-in for the Google Mobile Ads API of version 20+: the view of an Ad Manager banner. It keeps its ad unit,
// sizes, listeners, state and the request it was loaded with; no creative is fetched or drawn.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class AdManagerAdView extends FrameLayout {
    private String mAdUnitId;
    private AdSize[] mAdSizes = new AdSize[0];
    private AdListener mAdListener;
    private AppEventListener mAppEventListener;
    private AdManagerAdRequest mAdRequest;
    private boolean mPaused;
    private boolean mDestroyed;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return mAdSizes.length == 0 ? null : mAdSizes[0];
    }

    /**
     * The sizes are stored unchecked, unlike the SDK, which rejects null or none.
     */
    public void setAdSizes(AdSize... adSizes) {
        mAdSizes = adSizes;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void setAppEventListener(AppEventListener appEventListener) {
        mAppEventListener = appEventListener;
    }

    public void loadAd(AdManagerAdRequest adRequest) {
        mAdRequest = adRequest;
    }

    public AdManagerAdRequest getAdRequest() {
        return mAdRequest;
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public boolean isPaused() {
        return mPaused;
    }

    /**
     * Only a flag is set; the SDK's destroy also releases the ad the view holds.
     */
    public void destroy() {
        mDestroyed = true;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
