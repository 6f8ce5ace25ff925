/*
 * Registers as both the IMA loader's error listener and its loaded listener, and makes the
 * activity leave the ad phase by whichever comes first. An answer or an error goes through
 * endAdPhase, which cancels any pending TimeoutTimer and calls onAdLoaded(null); the timer calls
 * onAdLoaded(null) itself once TIMEOUT_MS pass. AdPlayer is the VideoAdPlayer whose FrameLayout is
 * the adView that cleanUpAd detaches, and release cancels the timer and empties that container.
 */
package com.pelsatro.lib.vrmodules.ads;

/*
 * Plain stand-in for the player's IMA pre-roll ad player: ad playback and ad services are not
 * rebuilt. It takes the IMA SDK's answers but plays no ad: loaded ads, errors and the request
 * timeout all end the ad phase, and the player goes on to the content.
 */

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.pelsatro.lib.activity.BaseVRModule;
import com.pelsatro.lib.activity.VRPlayerActivity;

public final class AdVideoPlayerModule extends BaseVRModule
        implements AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener {
    /**
     * Request timeout in milliseconds; passed as both the total and the tick interval, since only
     * onFinish does any work.
     */
    private static final long TIMEOUT_MS = 8000;

    public final Context context;
    private final VRPlayerActivity activity;
    public final ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
    public AdsLoader adsLoader;
    public AdDisplayContainer adDisplayContainer;
    /** No ad tag is configured for this player. */
    public String adTagUrl = "";
    public final AdPlayer videoPlayer;
    /**
     * Null until a caller creates and starts one; both endAdPhase and release check for null
     * first.
     */
    public TimeoutTimer timeoutTimer;
    public final View adView;

    public AdVideoPlayerModule(Context context, VRPlayerActivity activity) {
        this.context = context;
        this.activity = activity;
        // The container is built on the activity rather than the passed context, and adView points
        // to it so cleanUpAd detaches the same view AdPlayer clears.
        videoPlayer = new AdPlayer(new FrameLayout(activity));
        adView = videoPlayer.adContainer;
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
        // A loaded ads manager is not started; the ad phase ends just as it does on an error.
        endAdPhase();
    }

    @Override
    public void onAdError(AdErrorEvent event) {
        endAdPhase();
    }

    /**
     * Cancelling first keeps the timer's onFinish from calling onAdLoaded(null) again after an
     * answer already did.
     */
    private void endAdPhase() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        activity.onAdLoaded(null);
    }

    public void cleanUpAd() {
        // getParent is null once the view is detached, so a second call does nothing; the cast
        // expects the parent to be a FrameLayout and throws ClassCastException otherwise.
        if (adView.getParent() != null) {
            ((FrameLayout) adView.getParent()).removeView(adView);
        }
    }

    public void release() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        videoPlayer.release();
    }

    /** Ends the ad phase when the ad server does not answer in time. */
    public final class TimeoutTimer extends CountDownTimer {
        public TimeoutTimer() {
            super(TIMEOUT_MS, TIMEOUT_MS);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Reports no ad, the same outcome as an answer or an error, so the player goes on to
            // the content when the server never answers.
            activity.onAdLoaded(null);
        }
    }

    /** The ad view of the IMA SDK; it shows no ad. */
    public static final class AdPlayer implements VideoAdPlayer {
        /**
         * Built by the module on the activity; stopAd empties it, and both stopAd(AdMediaInfo) and
         * release route to that.
         */
        public final FrameLayout adContainer;

        AdPlayer(FrameLayout adContainer) {
            this.adContainer = adContainer;
        }

        public void stopAd() {
            adContainer.removeAllViews();
        }

        /**
         * Loading, playing and pausing do nothing, so no ad media ever reaches the container.
         */
        @Override
        public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        }

        @Override
        public void playAd(AdMediaInfo adMediaInfo) {
        }

        @Override
        public void pauseAd(AdMediaInfo adMediaInfo) {
        }

        @Override
        public void stopAd(AdMediaInfo adMediaInfo) {
            stopAd();
        }

        @Override
        public void release() {
            stopAd();
        }

        /**
         * Callbacks are not kept, so the SDK never hears of ad progress or completion from this
         * player.
         */
        @Override
        public void addCallback(VideoAdPlayerCallback callback) {
        }

        @Override
        public void removeCallback(VideoAdPlayerCallback callback) {
        }

        @Override
        public VideoProgressUpdate getAdProgress() {
            // Always reports that no playback time is known, which matches an ad that never plays.
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }

        @Override
        public int getVolume() {
            // The volume is always reported as zero.
            return 0;
        }
    }
}
