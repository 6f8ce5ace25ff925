/*
 * Empty concrete subclass that lets the shared provider be created.
 */
package com.ralnedor.android.configuration;

public final class AppOptionsProviderImpl extends AppOptionsProvider {
}
