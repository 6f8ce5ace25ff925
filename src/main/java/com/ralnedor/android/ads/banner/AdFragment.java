/*
 * Hook the banner manager calls to make the current banner fragment load a fresh ad.
 */
package com.ralnedor.android.ads.banner;

public interface AdFragment {
    void newAd();
}
