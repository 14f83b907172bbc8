package com.samsung.android.sdk.rclcamera.impl.core2.util;

import android.content.Context;
import android.util.Log;

import com.samsung.android.media.SemExtendedFormat;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Adds the capture time and the mobile country code of a saved picture to the extended data at
 * the end of its file, as RecordingUtil does for the highlight video data.
 */
public class SemExtendedFormatUtils {
    private static final String TAG = "RCL/2.1.53/" + SemExtendedFormatUtils.class.getSimpleName();
    private static final String KEY_UTC = "Image_UTC_Data";
    private static final String KEY_MCC = "MCC_Data";
    private static final int DATA_TYPE_UTC = 0xa01;
    private static final int DATA_TYPE_MCC = 0xa31;

    public static void insertUTCToSEF(File file, long dateTaken) {
        addData(file, KEY_UTC, String.valueOf(dateTaken), DATA_TYPE_UTC);
    }

    public static void insertMobileCountryCodeDataToSEF(Context context, File file) {
        String mcc = Util.getMobileCountryCodeData(context);
        if (mcc != null) {
            addData(file, KEY_MCC, mcc, DATA_TYPE_MCC);
        }
    }

    private static void addData(File file, String key, String value, int dataType) {
        try {
            if (SemExtendedFormat.addData(file, key, value.getBytes(StandardCharsets.UTF_8), dataType, 1) < 0) {
                Log.e(TAG, "Fail to add " + key);
            }
        } catch (IOException e) {
            Log.e(TAG, "Fail to add " + key, e);
        }
    }
}
