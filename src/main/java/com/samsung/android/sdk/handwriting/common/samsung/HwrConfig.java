package com.samsung.android.sdk.handwriting.common.samsung;

import java.io.File;

/**
 * Build settings of the handwriting library loader: which ABI's native libraries to load
 * (0 = follow the device, 1 = 32 bit, 2 = 64 bit) and the path separator.
 */
public final class HwrConfig {
    public static final String FILE_SEPARATOR = File.separator;

    private HwrConfig() {
    }

    public static int getLibraryAbi() {
        return 0;
    }
}
