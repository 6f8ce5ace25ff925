package com.ralnedor.android.library.common;

/**
 * The feedapp program's logger: the same as the robo program's api.util.HPLog.
 */
public class HPLog extends com.ralnedor.android.api.util.HPLog {

    public HPLog(Class<?> c) {
        super(c);
    }
}
