package com.ralnedor.android.api.v1_1;

/**
 * Builds the favicon URL of a site.
 */
public class Favicon {
    private final static String GOOGLE_FAVICON_URL = "https://plus.google.com/_/favicon?domain_url=";

    /**
     * domainUrl is appended as is, with no URL encoding.
     */
    public static String getUrl(String domainUrl) {
        return GOOGLE_FAVICON_URL + domainUrl;
    }
}
