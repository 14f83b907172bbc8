/*
 * Asks a device-policy content provider whether the camera, video recording, the microphone or
 * audio recording is blocked. Each of the four public checks passes a provider URI and a column
 * name to one shared query. That query reports a restriction only when the first row's column
 * holds the text "false". A null context, a missing provider or cursor, an empty result or an
 * absent column all count as not restricted.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class RestrictionPolicyUtil {

  public static boolean isCameraRestricted(Context context) {
    return isRestrictedByPolicy(
        context,
        "content://com.sec.knox.provider/RestrictionPolicy1",
        "isCameraEnabled");
  }

  public static boolean isVideoRecordRestricted(Context context) {
    return isRestrictedByPolicy(
        context,
        "content://com.sec.knox.provider/RestrictionPolicy4",
        "isVideoRecordAllowed");
  }

  public static boolean isMicroPhoneRestricted(Context context) {
    return isRestrictedByPolicy(
        context,
        "content://com.sec.knox.provider/RestrictionPolicy2",
        "isMicrophoneEnabled");
  }

  public static boolean isAudioRecordRestricted(Context context) {
    return isRestrictedByPolicy(
        context,
        "content://com.sec.knox.provider/RestrictionPolicy1",
        "isAudioRecordAllowed");
  }

  private static boolean isRestrictedByPolicy(
      Context context, String uriPolicy, String parameter) {
    boolean result = false;
    String[] selectionArgs = new String[] { "true" };
    Uri uri = Uri.parse(uriPolicy);
    if (context != null) {
      // The column name also serves as the selection, with "true" as its only argument.
      Cursor cursor = context.getContentResolver().query(
          uri, null, parameter, selectionArgs, null);
      if (cursor != null) {
        try {
          int index = cursor.getColumnIndex(parameter);
          // moveToFirst runs first and the index check guards getString, so a missing column gives
          // false instead of an error.
          result = cursor.moveToFirst() && index >= 0 && "false".equals(cursor.getString(index));
          if (result) {
            return true;
          }
        } finally {
          cursor.close();
        }
      }
    }
    return result;
  }
}
