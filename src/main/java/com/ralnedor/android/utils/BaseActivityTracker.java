/*
 * Process-wide record of the active base screen; currentBase starts at 0, matching neither
 * constant, so isUnfavorited stays false until UNFAVORITED is stored.
 */
package com.ralnedor.android.utils;

public final class BaseActivityTracker
{

    // Possible values of currentBase
    public static final class BaseActivity
    {

        protected BaseActivity()
        {

        }

        public static final int SECTION_HOME = 1;
        public static final int UNFAVORITED = 2;
    }

    public static int currentBase;

    public static boolean isUnfavorited()
    {
        return currentBase == BaseActivity.UNFAVORITED;
    }
}
