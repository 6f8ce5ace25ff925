// Stand-in for the agency library com.fuzz.android: its debug switch, off as in a release build.
package com.fuzz.android.util;

public final class FZConfig {
    public static boolean DEBUG_ON = false;
}
