package com.samsung.android.sdk.rclcamera.impl.sdl.util;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

public class StorageUtils {
    private static final String TAG = "RCL/2.0.64/" +
            StorageUtils.class.getSimpleName();

    /**
     * Raised if unable to stat the filesystem.
     */
    public static final int CANNOT_STAT_ERROR = -2;

    /**
     * Raised if no external storage exists.
     */
    public static final int NO_STORAGE_ERROR = -1;

    /**
     * Bytes of storage kept in reserve and not reported as available.
     */
    public static final long LOW_STORAGE_THRESHOLD = 10*1024*1024;

    /**
     * Returns remaining storage in bytes less LOW_STORAGE_THRESHOLD, or CANNOT_STAT_ERROR.
     *
     * @return Amount of storage left on external storage, otherwise CANNOT_STAT_ERROR.
     */
    public static long getAvailableStorage() {
        // Result may be negative when free space is below the reserve; callers must treat it as
        // bytes, not only check the error value.
        long ret;
        try {
            final String storageDirectory = Environment.getExternalStorageDirectory().toString();
            StatFs stat = new StatFs(storageDirectory);

            // Free bytes are blocks times block size, minus the 10 MiB reserve.
            ret = (long) stat.getAvailableBlocksLong() * (long) stat.getBlockSizeLong() - LOW_STORAGE_THRESHOLD;
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot stat the filesystem then we don't know how many free bytes exist");
            ret = CANNOT_STAT_ERROR;
        }
        return ret;
    }

    /**
     * Returns an estimated maximum size in bytes of an image of the given size.
     *
     * @param imageSize image size
     * @return Estimated max size of the image
     */
    public static long getMaxSizeOfImage(ProviderUtil.Size imageSize) {
        // Estimate from pixel count, e.g. 4000x3000 gives 12000000/4500=2666, *150=399900,
        // /80=4998, *1024 = 5117952 bytes; integer division truncates at each step.
        return (long) imageSize.width() * (long) imageSize.height() / 4500 * 150 / 80 * 1024;
    }

    /**
     * This function may give -1 if cannot check the remaining storage
     * Just a expected count of remaining available pictures before camera runs out of space
     *
     * @param imageSize image size
     * @return Remaining count for currently taking image
     */
    public static long getRemainCount(ProviderUtil.Size imageSize) {
        long remainCount = -1;
        long curBytes = StorageUtils.getAvailableStorage();
        if (curBytes != StorageUtils.CANNOT_STAT_ERROR) {
            try {
                // Images under 4500 pixels give a zero estimate, so the division throws and the
                // catch returns -1.
                remainCount = (curBytes / getMaxSizeOfImage(imageSize));
            } catch (Exception e) {
                remainCount = -1;
            }
        }
        return remainCount;
    }

    /**
     * This function may give -1 if cannot check the remaining storage
     *
     * @param bytesPerSeconds bytes per second of the recording
     * @return Remaining second for currently taking video
     */
    public static long getRemainTime(int bytesPerSeconds) {
        long remainSec = -1;
        long curBytes = StorageUtils.getAvailableStorage();
        if (curBytes != StorageUtils.CANNOT_STAT_ERROR) {
            try {
                // A zero rate throws ArithmeticException and yields -1; the int cast truncates
                // very large results.
                remainSec = (int) (curBytes / bytesPerSeconds);
            } catch (Exception e) {
                remainSec = -1;
            }
        }
        return remainSec;
    }
}
