package com.samsung.android.camera.core2.util;

import java.util.concurrent.TimeUnit;

/**
 * Time Checker.
 */
public class TimeChecker {

    /**
     * Threshold expressed in mTimeUnit, not nanoseconds.
     */
    private final long mElapseTime;
    private final TimeUnit mTimeUnit;
    /**
     * Zero until checkTime is called, so isElapsed compares against an arbitrary nanoTime origin
     * before then.
     */
    private long mLatestTime;

    /**
     * Constructor.
     *
     * @param timeout  the elapsed time.
     * @param timeUnit the {@link TimeUnit}.
     */
    public TimeChecker(long timeout, TimeUnit timeUnit) {
        ConditionChecker.checkNotNull(timeUnit, "timeUnit");
        this.mElapseTime = timeout;
        this.mTimeUnit = timeUnit;
    }

    /**
     * Record the current time as the reference point.
     */
    public void checkTime() {
        mLatestTime = System.nanoTime();
    }

    /**
     * Get the elapsed time.
     *
     * @param timeUnit the {@link TimeUnit}.
     * @return the elapsed time.
     */
    public long getElapseTime(TimeUnit timeUnit) {
        ConditionChecker.checkNotNull(timeUnit, "timeUnit");
        // TimeUnit.convert truncates, e.g. 1500 ms converted to seconds gives 1.
        return timeUnit.convert(mElapseTime, mTimeUnit);
    }

    /**
     * Check whether elapsed time is over or not.
     *
     * @return {@code true} if elapsed time is over, {@code false} if elapsed time is not over yet.
     */
    public boolean isElapsed() {
        long diffTime = System.nanoTime() - mLatestTime;
        // Compare in nanoseconds so the elapsed time is not truncated to whole units of mTimeUnit.
        long elapseTimeNanos = mTimeUnit.toNanos(mElapseTime);
        return diffTime > elapseTimeNanos;
    }
}
