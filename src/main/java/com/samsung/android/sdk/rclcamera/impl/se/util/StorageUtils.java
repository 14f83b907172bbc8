/*
 * Estimates free space on external storage and turns it into how many images or how much time can
 * still be recorded. Both estimates start from getAvailableStorage and return -1 when storage
 * cannot be read or the division fails.
 */
package com.samsung.android.sdk.rclcamera.impl.se.util;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

public class StorageUtils {
    public static final int CANNOT_STAT_ERROR = -2;
    /**
     * 10 MiB (10 × 1024 × 1024 bytes) kept in reserve.
     */
    public static final long LOW_STORAGE_THRESHOLD = 10485760;
    public static final int NO_STORAGE_ERROR = -1;
    private static final String TAG = ("RCL/2.0.64/" + StorageUtils.class.getSimpleName());

    public static long getAvailableStorage() {
        try {
            String storageDirectory = Environment.getExternalStorageDirectory().toString();
            StatFs stat = new StatFs(storageDirectory);
            // The reserve is subtracted here, so the result is negative when free space is below
            // 10 MiB.
            return (stat.getAvailableBlocksLong() * stat.getBlockSizeLong()) - LOW_STORAGE_THRESHOLD;
        } catch (RuntimeException ex) {
            Log.w(TAG, "cannot stat the filesystem then we don't know how many free bytes exist");
            return -2;
        }
    }

    // Estimated upper bound in bytes for one stored image of the given resolution
    public static long getMaxSizeOfImage(ProviderUtil$Size size) {
        // A 4000x3000 image gives 12,000,000/4500 = 2666, ×150 = 399,900, /80 = 4998, ×1024 =
        // 5,117,952 bytes; an area below 4500 gives 0.
        return (((((long) size.width()) * ((long) size.height())) / 4500) * 150) / 80 * 1024;
    }

    public static long getRemainCount(ProviderUtil$Size imageSize) {
        long remainCount = -1;
        long remainStorage = getAvailableStorage();
        if (remainStorage != -2) {
            try {
                // A zero image estimate throws ArithmeticException, which is caught and leaves the
                // count at -1.
                remainCount = remainStorage / getMaxSizeOfImage(imageSize);
            } catch (Exception ignored) {
            }
        }
        return remainCount;
    }

    public static long getRemainTime(int elapsedTime) {
        long remainTime = -1;
        long remainStorage = getAvailableStorage();
        if (remainStorage != -2) {
            try {
                // An elapsedTime of 0 throws ArithmeticException and returns -1; the quotient is
                // cut to int before widening back to long.
                remainTime = (long) ((int) (remainStorage / ((long) elapsedTime)));
            } catch (Exception ignored) {
            }
        }
        return remainTime;
    }
}
