// Stand-in for the Boltive ad-quality monitor: the ad that a captured view shows (size and ad unit).
package com.boltive.api;

public class AdViewConfiguration {
    private final int mWidth;
    private final int mHeight;
    private final String mAdUnitId;

    public AdViewConfiguration(int width, int height, String adUnitId) {
        mWidth = width;
        mHeight = height;
        mAdUnitId = adUnitId;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }
}
