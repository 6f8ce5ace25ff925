// Stand-in for Amazon Publisher Services (no bidding service is reached): a bid request for the first of its
// slots, answered on the main thread; it bids when the app is registered (AdRegistration) and fails otherwise.
// With auto refresh it asks again every so many seconds until stopped.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DTBAdSize[] mSizes = new DTBAdSize[0];
    private int mAutoRefreshSeconds;
    private DTBAdCallback mCallback;

    public void setSizes(DTBAdSize... sizes) {
        mSizes = sizes;
    }

    public void setAutoRefresh(int seconds) {
        mAutoRefreshSeconds = seconds;
    }

    public void loadAd(DTBAdCallback callback) {
        mCallback = callback;
        mHandler.post(this::bid);
    }

    private void bid() {
        if (mCallback == null) {
            return;
        }
        if (!AdRegistration.isInitialized()) {
            mCallback.onFailure(new AdError("The app is not registered."));
        } else if (mSizes.length == 0) {
            mCallback.onFailure(new AdError("No slot to bid for."));
        } else {
            mCallback.onSuccess(new DTBAdResponse(mSizes[0]));
        }
        if (mCallback != null && mAutoRefreshSeconds > 0) {
            mHandler.postDelayed(this::bid, mAutoRefreshSeconds * 1000L);
        }
    }

    public void stop() {
        mCallback = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
