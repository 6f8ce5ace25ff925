package com.ralnedor.android.api.stats;

import java.util.concurrent.TimeUnit;

/**
 * See current time against its own numerical timeout, to determine if it's timed out
 *
 * ex:
 * Timeout timeout = new Timeout(TimeUnit.MINUTES.toMillis(15));
 * readSomeStuff();
 * if(!timeout.hasRanOut()){
 *   readSomeMoreStuff();
 * }
 *
 */
public class Timeout {

    public static final long THIRTY_MINUTES = TimeUnit.MINUTES.toMillis(30);
    public static final long FIFTEEN_MINUTES = TimeUnit.MINUTES.toMillis(15);
    public static final long TEN_MINUTES = TimeUnit.MINUTES.toMillis(10);
    public static final long FIVE_MINUTES = TimeUnit.MINUTES.toMillis(5);

    /** unix time expressed in milliseconds */
    private long end;

    /**
     * end stays 0, so hasRanOut is true until set is called.
     */
    public Timeout() {}


    public Timeout(long n) {
        set(n);
    }


    public void set(long milliseconds) {
        end = System.currentTimeMillis() + milliseconds;
    }


    public boolean hasRanOut() {
        // The comparison is strict, so set(0) runs out only after the current millisecond.
        return System.currentTimeMillis() > end;
    }


    /**
     * hasRanOut turns true once the clock moves past this millisecond.
     */
    public void timeOut() {
        end = System.currentTimeMillis();
    }

}
