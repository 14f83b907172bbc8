package com.samsung.android.sdk.pen;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

/**
 * Entry point of the pen SDK: the app initializes it once before any canvas or document is made.
 */
public class Spen {
    private static final int VERSION_CODE = 100;

    private static String sPackageName = null;
    private static int sMaxCacheSize = 100;

    public void initialize(Context context) throws SsdkUnsupportedException {
        initialize(context, sMaxCacheSize);
    }

    public void initialize(Context context, int maxCacheSize) throws SsdkUnsupportedException {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        sPackageName = context.getPackageName();
        sMaxCacheSize = maxCacheSize;
    }

    public int getVersionCode() {
        return VERSION_CODE;
    }

    /** The package the pen SDK's resources are read from; the app's own once initialized. */
    public static String getSpenPackageName() {
        return sPackageName;
    }

    /** Word size of the running VM: 64 or 32. */
    public static int osType() {
        String arch = System.getProperty("os.arch", "");
        return arch.contains("64") ? 64 : 32;
    }
}
