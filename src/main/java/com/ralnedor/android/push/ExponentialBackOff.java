package com.ralnedor.android.push;

import java.util.Random;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Computes an exponential backoff from a base sleep time and the number
 * of attempts made so far, giving the time to sleep before the next retry.
 */
public class ExponentialBackOff {

    private final long baseSleepTimeMs;
    private final int MAX_SHIFT = 30;
    private final Random random = new Random();
    private int attemptCount = 0;

    /**
     * @param baseSleepTimeMs Sleep time per wait unit, in ms.
     */
    public ExponentialBackOff(long baseSleepTimeMs) {
        this.baseSleepTimeMs = baseSleepTimeMs;
    }

    /**
     * @return the time to sleep, in ms.
     */
    public long getSleepTimeMs() {
        // Reads but never advances the count; callers call incrementAttemptCount between tries.
        long sleepTimeMs;
        if (attemptCount == 0) {
            sleepTimeMs = 0;
        } else {
            // Count 0 waits nothing. Count 1 draws from nextInt(4), giving 1 to 3 units; count 2
            // gives 1 to 7.
            int actualAttemptCount = attemptCount + 1;
            // Shift by the attempt count, but not more than MAX_SHIFT.
            if (actualAttemptCount > MAX_SHIFT) {
                // 1 << 31 would overflow to a negative bound and make nextInt throw, so the shift
                // stops at 30.
                actualAttemptCount = MAX_SHIFT;
            }
            // Wait at least one unit, even when random.nextInt returns 0
            int maxValue = Math.max(1, random.nextInt(1 << actualAttemptCount));
            sleepTimeMs = baseSleepTimeMs * maxValue;
        }
        return sleepTimeMs;
    }

    public long getBaseSleepTimeMs() {
        return baseSleepTimeMs;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    /**
     * Increments the attempt count
     */
    public void incrementAttemptCount() {
        attemptCount++;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
