package com.ralnedor.android;

/**
 * Build constants, as the Android build would generate them for the Google Play flavor.
 */
public final class BuildConfig {
    public static final String FLAVOR = "prodGoogle";
}
