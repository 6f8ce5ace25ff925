/*
 * Contract every interstitial fragment implements: showInterstitial shows or requests the ad.
 */
package com.ralnedor.android.ads.interstitial;

public abstract interface InterstitialFragment
{
  public abstract void showInterstitial();
}
