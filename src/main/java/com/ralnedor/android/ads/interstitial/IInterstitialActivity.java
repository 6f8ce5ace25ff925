/*
 * Method-less marker; interstitial ad fragments require their host activity to implement it.
 */
package com.ralnedor.android.ads.interstitial;

public abstract interface IInterstitialActivity {}
