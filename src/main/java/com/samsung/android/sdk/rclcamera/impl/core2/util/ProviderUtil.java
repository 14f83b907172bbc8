/*
 * Static helpers for the camera code: joining mode lists and sizes into comma-separated strings
 * and back, clamping, remapping touch points for the screen orientation, and checks of call state,
 * landscape layout and camera or microphone policy. Size is an immutable width and height pair
 * with value equality, so it can be compared and used as a map key. Its string form is width x
 * height, while its list form flattens to alternating numbers.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.util;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Helpers of the camera provider: flattening of mode and size lists for the parameter cache, and
 * the library's own width-by-height size.
 */
public class ProviderUtil {

    private static final String TAG = "RCL/2.1.53/" + ProviderUtil.class.getSimpleName();
    /**
     * Built once, when the class loads, from the external storage root at that time.
     */
    private static final String CAMERA_SAVING_DIR = Environment.getExternalStorageDirectory().toString()
            + "/DCIM/Camera";

    private ProviderUtil() {
    }

    public static String listToString(List<String> modes) {
        return TextUtils.join(",", modes);
    }

    public static List<String> stringToList(String modes) {
        // Arrays.asList gives a fixed-size list, so adding to or removing from the result throws;
        // an empty string gives an empty list.
        return Arrays.asList(TextUtils.split(modes, ","));
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            // Throws IllegalArgumentException rather than NullPointerException, and with no
            // message.
            throw new IllegalArgumentException();
        }
        return value;
    }

    /** An off-hook line, or the audio in call mode, counts as a voice call. */
    public static boolean isVoiceCallOnGoing(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reading the call state can need a permission; without it the check goes on with the
        // audio mode alone.
        try {
            if (telephony != null && telephony.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                return true;
            }
        } catch (SecurityException e) {
            Log.e(TAG, "No permission to read the call state.");
        }
        int callState = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getMode();
        if (callState == AudioManager.MODE_IN_CALL || callState == AudioManager.MODE_IN_COMMUNICATION) {
            Log.v(TAG, "audio mode = " + callState);
            return true;
        }
        return false;
    }

    public static int clamp(int x, int min, int max) {
        // E.g. clamp(15, 0, 10) returns 10 and clamp(-3, 0, 10) returns 0.
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /** Rotates the touch point from the screen orientation to the preview's. */
    public static void transformEventByScreenOrientation(MotionEvent event, int orientation, int dispWidth, int dispHeight) {
        switch (orientation) {
            case 0:
                // Orientation 0 maps (x, y) to (y, dispWidth - x); e.g. with dispWidth 1080 the
                // point (100, 200) becomes (200, 980).
                event.setLocation(event.getY(), ((float) dispWidth) - event.getX());
                return;
            case 2:
                event.setLocation(((float) dispHeight) - event.getY(), event.getX());
                return;
            case 3:
                // Orientation 3 mirrors both axes, so (x, y) becomes (dispWidth - x, dispHeight -
                // y); orientation 1 and any other value leave the event as it is.
                event.setLocation(((float) dispWidth) - event.getX(), ((float) dispHeight) - event.getY());
            default:
                return;
        }
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean checkCameraDisabledByDMP(Context context) {
        // Passing null asks whether any active admin has disabled the camera.
        return ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).getCameraDisabled(null);
    }

    public static boolean isMicrophoneDisabledByMDM(Context context) {
        boolean disabled = false;
        String selection = "isMicrophoneEnabled";
        // Queries the policy provider's row for the microphone setting; a null cursor or no row
        // leaves the result false.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.sec.knox.provider/RestrictionPolicy2"),
                null, selection, new String[]{"false"}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The microphone counts as disabled only when the column holds the text false.
                disabled = "false".equals(cursor.getString(cursor.getColumnIndex(selection)));
            }
            cursor.close();
        }
        Log.v(TAG, "MICROPHONE = " + disabled);
        return disabled;
    }

    public static String getImageSavingDir() {
        return CAMERA_SAVING_DIR;
    }

    /**
     * A width and a height, as the camera and the recorder profiles give them.
     */
    public static class Size {

        final int width, height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public Size(android.util.Size size) {
            this(size.getWidth(), size.getHeight());
        }

        /**
         * Flattens sizes to width,height pairs, e.g. [640x480, 1280x720] becomes
         * "640,480,1280,720".
         */
        public static String listToString(List<Size> sizes) {
            Collection<Integer> flattenNumber = new ArrayList<>();
            for (Size size : sizes) {
                // Width is written before height for each size, the order that stringToList reads
                // back.
                flattenNumber.add(size.width());
                flattenNumber.add(size.height());
            }
            return TextUtils.join(",", flattenNumber);
        }

        /**
         * Expects an even count of integers in width,height order; each pair becomes one Size.
         */
        public static List<Size> stringToList(String sizes) {
            String[] wh = TextUtils.split(sizes, ",");
            List<Size> sizeList = new ArrayList<>();
            // The i + 1 test skips an odd trailing number, e.g. "640,480,1280" gives only 640x480;
            // a non-numeric item throws NumberFormatException.
            for (int i = 0; i + 1 < wh.length; i += 2) {
                sizeList.add(new Size(Integer.parseInt(wh[i]), Integer.parseInt(wh[i + 1])));
            }
            return sizeList;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Size) {
                Size o = (Size) obj;
                return o.width == width && o.height == height;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Equal sizes give equal hashes, matching equals; e.g. 640x480 hashes to 640 * 31 +
            // 480 = 20320.
            return width * 31 + height;
        }

        public int height() {
            return height;
        }

        @Override
        public String toString() {
            return width + "x" + height;
        }

        public int width() {
            return width;
        }
    }
}
