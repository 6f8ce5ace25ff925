/*
 * Lazily creates one AppOptionsProviderImpl on the first getSharedProvider call and returns that
 * same instance afterwards.
 */
package com.ralnedor.android.configuration;

public abstract class AppOptionsProvider {
    private static AppOptionsProvider sharedProvider;

    public static AppOptionsProvider getSharedProvider() {
        if (sharedProvider == null) {
            sharedProvider = new AppOptionsProviderImpl();
        }
        return sharedProvider;
    }
}
