/*
 * Plain holder for four lifecycle timing longs, two deltas and two times, assigned together by the
 * constructor and left public and mutable for callers.
 */
package com.ralnedor.android.utils;

public class ActivityLifeCycleTimes {
    public long createDelta;
    public long startDelta;
    public long createTime;
    public long resumeTime;

    public ActivityLifeCycleTimes(long createDelta, long startDelta, long createTime, long resumeTime) {
        this.createDelta = createDelta;
        this.startDelta = startDelta;
        this.createTime = createTime;
        this.resumeTime = resumeTime;
    }
}
