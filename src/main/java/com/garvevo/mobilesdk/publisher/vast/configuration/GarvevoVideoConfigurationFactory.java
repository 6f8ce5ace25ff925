package com.garvevo.mobilesdk.publisher.vast.configuration;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.garvevo.mobilesdk.publisher.log.SDKLogLevel;
import com.garvevo.mobilesdk.publisher.log.SDKLogger;
import com.garvevo.mobilesdk.publisher.vast.GarvevoVideoConfiguration;

/**
 * GarvevoVideoConfigurationFactory reads the application's manifest file and creates the GarvevoVideoConfiguration
 * instance.
 * 
 */
public class GarvevoVideoConfigurationFactory {

    private static final SDKLogger LOGGER = SDKLogger.getInstance(GarvevoVideoConfigurationFactory.class);

    private static final String GARVEVO_DOMAIN = "garvevo-domain";
    private static final String GARVEVO_LOGGING = "garvevo-logging";
    private static final String GARVEVO_APPNAME = "garvevo-appname";
    private static final String GARVEVO_NETWORK_ID = "garvevo-network-id";
    private static final String GARVEVO_SUBNETWORK_ID = "garvevo-subnetwork-id";
    private static final String GARVEVO_OPEN_LANDING_PAGES_THROUGH_BROWSER = "garvevo-open-landing-pages-through-browser";

    /**
     * Every meta-data entry is optional and only produces a warning when it is missing. The only
     * failure this method throws is when the application's own package info cannot be read.
     */
    public static GarvevoVideoConfiguration createConfiguration(Context context) {
        final ApplicationInfo ai;
        try {
            // get application and the metadata from the manifest file
            ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException nnfe) {
            // this cannot arise for the application's own package
            throw new IllegalStateException("Cannot read the application metadata from the Android Manifest file.");
        }

        final Bundle metaData = ai.metaData;

        // get the application's name
        String appName = metaData != null ? metaData.getString(GARVEVO_APPNAME) : null;
        // This is reached both when the manifest has no meta-data bundle and when the bundle has
        // no garvevo-appname entry. In either case the application label is used.
        if (appName == null) {
            // we use the label of the application, if no app name has been supplied
            appName = context.getPackageManager().getApplicationLabel(ai).toString();
            if (appName != null) {
                LOGGER.w("Using the label of the application for the " + GARVEVO_APPNAME + 
                         ". To override this, please provide a value in the Android Manifest file.");
            }
        }

        final GarvevoVideoConfiguration config = new GarvevoVideoConfiguration(appName);

        // With no meta-data bundle at all, the log level, domain, ids and landing-page flag keep
        // the configuration's defaults, and no warning is logged for any of them.
        if (metaData != null) {
            // read debug level
            final String loggingLevel = metaData.getString(GARVEVO_LOGGING);
            if (loggingLevel == null) {
                // no debug level is defined, no logging
                LOGGER.w("No Log Level was defined in the Android Manifest file. Logs will be turned off.");
            } else {
                try {
                    // Upper-casing lets "debug" and "DEBUG" both match. An unknown name makes
                    // valueOf throw, which the catch below turns into logging OFF.
                    final SDKLogLevel logLevel = SDKLogLevel.valueOf(loggingLevel.toUpperCase());
                    SDKLogger.setLogLevel(logLevel);
                } catch (Exception e) {
                    // invalid log level
                    LOGGER.w("Incorrect Log Level (" + loggingLevel + ") was defined in the Android Manifest file. " + 
                             "Logging will be turned off. ");
                    SDKLogger.setLogLevel(SDKLogLevel.OFF);
                }
            }

            // read domain
            final String domain = metaData.getString(GARVEVO_DOMAIN);
            if (domain == null) {
                LOGGER.w("Please provide a value for " + GARVEVO_DOMAIN + " in the Android Manifest file.");
            } else {
                config.setDomain(domain);
            }

            // read the network id - -1 marks a missing value
            final int networkId = metaData.getInt(GARVEVO_NETWORK_ID, -1);
            if (networkId == -1) {
                LOGGER.w("Please provide a value for " + GARVEVO_NETWORK_ID + " in the Android Manifest file.");
            } else {
                config.setNetworkId(networkId);
            }

            // read the subnetwork id - -1 marks a missing value
            final int subnetworkId = metaData.getInt(GARVEVO_SUBNETWORK_ID, -1);
            if (subnetworkId == -1) {
                LOGGER.w("Please provide a value for " + GARVEVO_SUBNETWORK_ID + " in the Android Manifest file.");
            } else {
                config.setSubnetworkId(subnetworkId);
            }
            
            // read whether landingpages should be opened through the device browser, or inside our internal browser (default is true)
            boolean openLandingPagesExternally = metaData.getBoolean(GARVEVO_OPEN_LANDING_PAGES_THROUGH_BROWSER, true);
            config.setOpenLandingPagesThroughBrowser(openLandingPagesExternally);            
        }

        return config;
    }

}
