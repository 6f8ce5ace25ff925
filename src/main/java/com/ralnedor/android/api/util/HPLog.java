package com.ralnedor.android.api.util;

import android.util.Log;

/**
 * Logs to android.util.Log under the simple name of the class it was made for. Also serves the
 * feedapp program, whose library.common.HPLog extends it.
 */
public class HPLog {

    private final String tag;

    public HPLog(Class<?> c) {
        tag = c.getSimpleName();
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void i(String msg) {
        Log.i(tag, msg);
    }

    public void w(String msg) {
        Log.w(tag, msg);
    }

    public void w(Throwable t) {
        Log.w(tag, t);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }

    public void e(Throwable t) {
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }

    /** Asserts: logs msg as an error when the condition does not hold. */
    public void a(boolean condition, String msg) {
        if (!condition) {
            Log.e(tag, msg);
        }
    }

    /** Logs a named value. */
    public void ie(String name, Object value) {
        Log.i(tag, name + " = " + value);
    }
}
