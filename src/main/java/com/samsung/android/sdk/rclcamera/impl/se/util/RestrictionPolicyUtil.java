/*
 * Reports whether an enterprise restriction provider marks the camera as disabled. The shared
 * helper queries a content URI with a policy name as the selection, reads the first row and treats
 * the value "false" as restricted.
 */
package com.samsung.android.sdk.rclcamera.impl.se.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class RestrictionPolicyUtil {
    public static boolean isCameraRestricted(Context context) {
        return isRestrictedByPolicy(context, "content://com.sec.knox.provider/RestrictionPolicy1", "isCameraEnabled");
    }

    private static boolean isRestrictedByPolicy(Context context, String uriValue, String policy) {
        Uri uri = Uri.parse(uriValue);
        // A null context, a null cursor, an empty cursor or a missing column all give false.
        if (context != null) {
            Cursor c = context.getContentResolver().query(uri, null, policy, new String[]{"true"}, null);
            if (c != null) {
                boolean restricted;
                try {
                    int index = c.getColumnIndex(policy);
                    restricted = c.moveToFirst() && index >= 0 && "false".equals(c.getString(index));
                } catch (Throwable th) {
                    c.close();
                    throw th;
                }
                c.close();
                if (restricted) {
                    return true;
                }
            }
        }
        return false;
    }
}
