package com.ralnedor.android.api.tracking;

/**
 * Referral Urls are syntactically correct to allow them to be tracked as the referrer
 */
public class ReferralUrls {
    /**
     * Every value keeps the http scheme so it parses as a URL.
     */
    public static final String DEEPLINK = "http://deeplink";
    public static final String NOTIFICATION = "http://notification";
    public static final String WIDGET = "http://android-widget.news.example";
}
