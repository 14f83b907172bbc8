/*
 * Holds one value that threads can wait for: get blocks until set stores a non-null value, the
 * timed get gives up with TimeoutException, and getNow never waits. The volatile field lets a
 * reader that already sees a value return without locking, while waiting and the wakeup in set
 * share one fair lock and its condition.
 */
package com.samsung.android.camera.core2.util;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * BlockingReference guard data access until data is available.
 *
 * @param <T> Type of data
 */
public class BlockingReference<T> {
    private static final CLog.Tag TAG = new CLog.Tag(BlockingReference.class.getSimpleName());

    /**
     * A fair lock hands itself to waiting threads roughly in arrival order.
     */
    private final ReentrantLock mLock = new ReentrantLock(true);
    private final Condition mCondition = mLock.newCondition();
    private volatile T mRefer ;

    /**
     * Get the reference data. It will block until the reference value is not null
     */
    public T get() {
        T ret = mRefer;

        if (ret != null) {
            return ret;
        }

        mLock.lock();
        try {
            // Rechecked after every wakeup because await can return spuriously and another set may
            // have cleared the value before this thread regains the lock.
            while (mRefer == null) {
                mCondition.await();
            }
            return mRefer;
        } catch (InterruptedException e) {
            CLog.e(TAG, "get is failed : " + e.toString());
            // The interrupt flag is restored, and null is returned to mean the wait was
            // interrupted.
            Thread.currentThread().interrupt();
            return null;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Get the reference data. It will block until the reference value is not null or the timeout elapses
     */
    public T get(long timeout, TimeUnit unit) throws TimeoutException {
        T ret = mRefer;

        if (ret != null) {
            return ret;
        }

        mLock.lock();
        try {
            // The whole wait is counted down in nanoseconds, e.g. a 2-second timeout starts at
            // 2000000000 and a wakeup after 0.5 s leaves 1500000000.
            long remaining = unit.toNanos(timeout);
            // Each wakeup deducts the measured wait, counted in nanoseconds.
            while (mRefer == null) {
                long curState = System.nanoTime();
                if (!mCondition.await(remaining, TimeUnit.NANOSECONDS)) {
                    throw new TimeoutException(String.format(Locale.UK, "get reference is failed : waiting time(%d %s) elapsed",
                            timeout, unit.toString().toLowerCase()));
                }
                long behindRemaining = System.nanoTime() - curState;
                remaining -= behindRemaining;

                // Checking the value too means one that arrived just as time ran out is still
                // returned.
                if (remaining <= 0 && mRefer == null) {
                    throw new TimeoutException(String.format(Locale.UK, "get reference is failed : waiting time(%d %s) elapsed",
                            timeout, unit.toString().toLowerCase()));
                }
            }
            return mRefer;
        } catch (InterruptedException e) {
            CLog.e(TAG, "get is failed : " + e.toString());
            Thread.currentThread().interrupt();
            return null;
        } finally {
            mLock.unlock();
        }
    }

    public T getNow() {
        return mRefer;
    }

    public void set(T refer) {
        mLock.lock();
        try {
            // Only the change from null to non-null wakes waiters; set(null) clears the value so
            // later get calls block again.
            if (mRefer == null && refer != null) {
                mCondition.signalAll();
            }

            mRefer = refer;
        } finally {
            mLock.unlock();
        }
    }
}
