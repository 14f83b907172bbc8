package com.samsung.android.snote.control.ui.quickmemo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.samsung.android.snote.library.appinfo.CommonUtils;

public final class HandwritingSettings {
    
    private static Boolean spenUspSupported = false;
    /**
     * Check if Spen Usp Supported
     * 
     * @param context
     * @return True if Spen Usp Supported
     */
    public static boolean isSpenUspSupported(Context context) {
        // Supported only at spen_usp feature level 3; a null context counts as unsupported.
        if ((context != null) &&
            CommonUtils.isSpenSupported()) {
            spenUspSupported = true;
        } else {
            spenUspSupported = false;
        }
        return spenUspSupported;
    }
    
    /**
     * Get HandWriting Language
     * 
     * @param context
     * @return HandWriting Language string
     */
    public static String getHandwritingLanguage(Context context) {
        // Reads the system setting, which is null if it was never set; context must not be null.
        return Settings.System.getString(context.getContentResolver(), "handwriting_language");
    }

    /**
     * The device's phone service, or null when the device cannot place calls; the quick memo
     * dials the recognized digits only when there is one.
     */
    public static TelephonyManager getPhoneInfo(Context context) {
        if (context == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
