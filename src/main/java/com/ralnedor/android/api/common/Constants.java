/*
 * Holds shared constant values; the one here sets how far ahead the slideshow prefetches.
 */
package com.ralnedor.android.api.common;

public class Constants {

    /** How many slides ahead of the shown one the slideshow fetches into the cache. */
    public static final int slideshowViewPagerPageLimitPreFetch = 3;
}
