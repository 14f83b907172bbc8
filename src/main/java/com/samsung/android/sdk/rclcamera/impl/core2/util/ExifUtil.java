/*
 * Converts camera values to and from EXIF forms: rotation degrees to and from EXIF orientation
 * codes, epoch milliseconds to EXIF date-time text, and decimal coordinates to degree, minute and
 * second rationals. Every method is a static conversion with no shared state.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.util;

import android.media.ExifInterface;
import android.text.format.DateFormat;

import java.util.Date;
import java.util.Locale;

public class ExifUtil {
    public static int convertExifOrientationToMediaOrientation(int exifOrientation) {
        // Only the three rotate codes map to degrees; any other code, including mirrored and
        // undefined ones, yields 0.
        int mediaOrientation = 0;
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
            mediaOrientation = 90;
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
            mediaOrientation = 180;
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
            mediaOrientation = 270;
        return mediaOrientation;
    }

    public static String convertToExifDateFormat(long milliSecond) {
        // Uses the device's default time zone, with colons between the date fields as EXIF
        // requires.
        return DateFormat.format("yyyy:MM:dd kk:mm:ss", new Date(milliSecond)).toString();
    }

    public static String convertToExifLocation(double coord) {
        // The sign is dropped, so the result alone can't tell north from south or east from west.
        double absolute = Math.abs(coord);

        int[] value = new int[3];
        value[0] = (int)absolute;
        value[1] = (int)((absolute - value[0]) * 60.0);
        // Each part is truncated rather than rounded. For example, 37.7749 gives 37 degrees,
        // 0.7749×60 = 46.49 gives 46 minutes, and 0.494×60 = 29.6 gives 29 seconds, so the text is
        // "37/1,46/1,29/1".
        value[2] = (int)(((absolute - value[0]) * 60.0 - value[1]) * 60.0);

        return String.format(Locale.US, "%d/1,%d/1,%d/1", value[0], value[1], value[2]);
    }

    public static int convertToExifOrientation(int degree) {
        // Any degree other than exactly 90, 180 or 270, such as 360 or -90, yields
        // ORIENTATION_NORMAL.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        if (degree == 90)
            orientation = ExifInterface.ORIENTATION_ROTATE_90;
        else if (degree == 180)
            orientation = ExifInterface.ORIENTATION_ROTATE_180;
        else if (degree == 270)
            orientation = ExifInterface.ORIENTATION_ROTATE_270;
        return orientation;
    }

}
