/*
 * A single callback that an implementer runs to start loading an ad.
 */
package com.ralnedor.android.entry.interfaces;

public interface LoadAd {

    public void loadAd();
}
