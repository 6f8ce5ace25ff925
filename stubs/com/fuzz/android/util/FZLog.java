// Stand-in for the agency library com.fuzz.android (not served by any registry): its logger, written from
// the calls in this tree. Messages go to android.util.Log; a message with arguments is formatted first.
package com.fuzz.android.util;

import android.util.Log;

public final class FZLog {

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void v(String tag, String message, Object... args) {
        Log.v(tag, format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void throwable(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    private static String format(String message, Object[] args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
