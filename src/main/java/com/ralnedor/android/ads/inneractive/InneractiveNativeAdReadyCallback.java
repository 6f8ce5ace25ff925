/*
 * Listener interface with one notification that takes no arguments and returns nothing.
 */
package com.ralnedor.android.ads.inneractive;

public interface InneractiveNativeAdReadyCallback {
    void onInneractiveAdReadCallback();
}
