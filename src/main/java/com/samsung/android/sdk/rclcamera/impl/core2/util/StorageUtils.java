/*
 * Tracks free space and a cached status for two storage targets, internal external storage (id 0)
 * and the SD card (id 1). setExternalSDStorageVolume must run first: it caches the StorageManager
 * and SD volume that the SD path, mount check and id-1 queries read. getAvailableStorage is the
 * single place that measures space, and it also writes the per-id status. The remaining-count,
 * remaining-time and updated-status methods all build on that measurement, while
 * getCachedStorageStatus only reads the last status written.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import com.samsung.android.camera.config.CameraDeviceConfig;

import java.io.File;

public class StorageUtils {
    protected static final String TAG = ("RCL/2.1.53/" + StorageUtils.class.getSimpleName());
    /**
     * Status of the SD card (id 1); stays 0 (not initialized) until getAvailableStorage runs for
     * id 1.
     */
    private static int mSdStorageStatus = 0;
    private static StorageVolume mSdStorageVolume;
    private static int mStorageStatus = 0;
    private static StorageManager mStorageManager;
    public static final int STORAGE_STATUS_LOW = 2;
    public static final int STORAGE_STATUS_NONE = 3;
    public static final int STORAGE_STATUS_NOT_INITIALIZED = 0;
    public static final int STORAGE_STATUS_OK = 1;
    public static final int CANNOT_STAT_ERROR = -2;
    /**
     * Reserve in bytes that getAvailableStorage subtracts from the raw free space.
     */
    public static final long LOW_STORAGE_THRESHOLD = 104857600L;
    public static final long LOW_STORAGE_THRESHOLD_FOR_RECORDING = 20971520L;

    private StorageUtils() {
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().toString();
    }

    @SuppressLint({"NewApi"})
    public static String getExternalSDStoragePath() {
        return (CameraDeviceConfig.sdCardSupported && mSdStorageVolume != null) ? mSdStorageVolume.semGetPath() : null;
    }

    @SuppressLint({"NewApi"})
    public static void setExternalSDStorageVolume(Context context) {
        // If no volume is removable with subsystem "sd", mSdStorageVolume keeps its previous
        // value, which may be null; when several match, the last one wins.
        mStorageManager = (StorageManager) context.getSystemService("storage");
        if (mStorageManager != null) {
            for (StorageVolume volume : mStorageManager.getStorageVolumes()) {
                if (volume.isRemovable() && volume.semGetSubSystem().equals("sd")) {
                    mSdStorageVolume = volume;
                }
            }
            return;
        }
        Log.w(TAG, "cannot create mStorageManager");
    }

    @SuppressLint({"NewApi"})
    public static boolean isExternalSdStorageMounted() {
        boolean isMounted = false;
        if (CameraDeviceConfig.sdCardSupported) {
            if (mStorageManager == null) {
                Log.w(TAG, "isExternalSdStorageMounted : mStorageManager is null");
            } else if (mSdStorageVolume == null || mSdStorageVolume.semGetPath() == null) {
                Log.w(TAG, "isExternalSdStorageMounted : mSdStorageVolume.getPath() is null");
            } else {
                // Looks the volume up again by path so that its current state is read, not the
                // state of the cached object.
                StorageVolume volume = mStorageManager.getStorageVolume(new File(mSdStorageVolume.semGetPath()));
                if (volume != null && volume.getState().equals("mounted")) {
                    isMounted = true;
                }
            }
        }
        return isMounted;
    }

    public static int getRemainCount(int storageId, int resolution) {
        long available = getAvailableStorage(storageId);
        if (available <= 0) {
            return 0;
        }
        // A result of 0 or below, including the -2 stat error, yields 0 shots; otherwise the
        // usable bytes are divided by the per-image estimate.
        return (int) (available / getMaxSizeOfImage(resolution));
    }

    public static int getRemainTime(int storageId, int bitRate) {
        long available = getAvailableStorage(storageId);
        if (available <= 0) {
            return 0;
        }
        // Treats bitRate / 8 as bytes per time unit, e.g. 1,000,000,000 bytes at 8,000,000 gives
        // 1000.
        return (int) (available / ((long) (bitRate / 8)));
    }

    /**
     * Never measures; it throws IllegalStateException while the requested status is still 0, so
     * getAvailableStorage or getUpdatedStorageStatus must have run for that id.
     */
    public static int getCachedStorageStatus(int storageId) throws IllegalArgumentException, IllegalStateException {
        int storageStatus;
        if (storageId == 0) {
            storageStatus = mStorageStatus;
        } else if (storageId == 1) {
            storageStatus = mSdStorageStatus;
        } else {
            throw new IllegalArgumentException("Invalid storage ID : " + storageId);
        }
        if (storageStatus != 0) {
            return storageStatus;
        }
        throw new IllegalStateException("Invalid storage status : " + storageId);
    }

    public static int getUpdatedStorageStatus(int storageId) {
        // Called only for its side effect of refreshing the status fields; any id other than 1
        // updates and returns the internal status.
        getAvailableStorage(storageId);
        if (storageId == 1) {
            return mSdStorageStatus;
        }
        return mStorageStatus;
    }

    private static long getMaxSizeOfImage(int resolution) {
        // Integer steps truncate, e.g. 4000x3000: 12,000,000/4500=2666, *150=399900, /80=4998,
        // *1024=5,117,952 bytes.
        return ((((((long) CameraResolution.getIntWidth(resolution)) * ((long) CameraResolution.getIntHeight(resolution))) / 4500) * 150L) / 80) * 1024;
    }

    @SuppressLint({"NewApi"})
    public static long getAvailableStorage(int storageId) {
        long available;
        try {
            String path;
            if (storageId == 1) {
                // If the SD volume was never set this throws NullPointerException, which the catch
                // below turns into status 3 and -2.
                path = mSdStorageVolume.semGetPath();
            } else {
                path = getExternalStoragePath();
            }
            StatFs stat = new StatFs(path);
            // A positive result means there is more free space than the reserve; 0 or below marks
            // the storage as low (status 2).
            available = (stat.getAvailableBlocksLong() * stat.getBlockSizeLong()) - LOW_STORAGE_THRESHOLD;
            if (available <= 0) {
                setStorageStatus(storageId, 2);
            } else {
                setStorageStatus(storageId, 1);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot stat the filesystem then we don't know how many free bytes exist");
            setStorageStatus(storageId, 3);
            available = -2;
        }
        return available;
    }

    private static void setStorageStatus(int storageId, int storageStatus) {
        if (storageId == 1) {
            mSdStorageStatus = storageStatus;
        } else {
            mStorageStatus = storageStatus;
        }
    }
}
