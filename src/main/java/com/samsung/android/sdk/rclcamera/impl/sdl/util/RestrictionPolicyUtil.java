/*
 * Reports whether a device policy restricts the camera by querying a policy content provider and
 * reading one column from its first row.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class RestrictionPolicyUtil {

    public static boolean isCameraRestricted(Context context) {
        return isRestrictedByPolicy(context, "content://com.sec.knox.provider/RestrictionPolicy1",
                "isCameraEnabled");
    }

    /**
     * Returns true only when that column equals "false"; a null context, a null or empty cursor, a
     * missing column or any other value gives false, and a non-null cursor is closed in finally.
     */
    private static boolean isRestrictedByPolicy(Context context, String uriString, String selection) {
        Uri uri = Uri.parse(uriString);
        if (context == null) {
            return false;
        }
        Cursor cursor = context.getContentResolver().query(uri, null,
                selection, new String[]{"true"}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(selection);
                String permission = index < 0 ? null : cursor.getString(index);
                // allow : true, not allow : false
                if ("false".equals(permission)) {
                    return true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
