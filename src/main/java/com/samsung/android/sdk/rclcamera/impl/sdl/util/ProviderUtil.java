/*
 * Gathers static helpers the camera code calls for device state: call activity (voice, video, LTE
 * voice), device-policy, carrier-feature and system-property locks, display rotation and
 * orientation, preview-size choice, alert-sound toggling and the picture directory. Apart from the
 * shared single-thread executor and the saving directory, both fixed when the class loads, the
 * methods keep no state between calls and read system services or properties each time. The nested
 * Size type holds a width and height, converts camera size lists to and from comma strings, and is
 * the unit getOptimalPreviewSize compares.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.util;

import android.app.StatusBarManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.samsung.android.telephony.MultiSimManager;
import com.sec.android.app.CscFeature;
import com.sec.android.seccamera.SecCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProviderUtil {

    private static final String TAG = "RCL/2.0.64/" + ProviderUtil.class.getSimpleName();

    /** One worker thread, so pictures are stored in the order they were taken. */
    private static final ExecutorService sWorkerExecutor = Executors.newSingleThreadExecutor();

    /**
     * Every caller gets the same executor, so tasks from all callers queue on its one thread and
     * run one after another in submission order.
     */
    public static ExecutorService getWorkerExecutor() {
        return sWorkerExecutor;
    }

    /**
     * Resolved once when the class loads, so a later change of the external storage directory is
     * not reflected in getImageSavingDir.
     */
    private static final String CAMERA_SAVING_DIR =
            Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";

    /**
     * Returns the reference unchanged so it can be used inline; a null throws
     * IllegalArgumentException with no message rather than NullPointerException.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new IllegalArgumentException();
        }
        return reference;
    }

    /**
     * Same as the one-argument form, with the message built by String.valueOf, so a null
     * errorMessage becomes the text "null".
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * Snaps an angle to the nearest multiple of 90 by adding 45 and truncating: 44 gives 0, 46
     * gives 90, and 350 gives 395/90*90 = 360, which the modulo folds to 0. An input of -1 gives
     * 44/90 = 0, so it is reported as 0.
     */
    public static int roundOrientation(int orientation) {
        return ((orientation + 45) / 90 * 90) % 360;
    }

    /**
     * Joins with commas and stringToList splits on them, so a mode that itself contains a comma
     * does not survive the round trip.
     */
    public static String listToString(List<String> modes) {
        return TextUtils.join(",", modes);
    }

    /**
     * The list comes from Arrays.asList over the split array, so it is fixed-size and callers
     * cannot add or remove entries.
     */
    public static List<String> stringToList(String mode) {
        return Arrays.asList(TextUtils.split(mode, ","));
    }

    /**
     * Reports a call as active if off-hook is reported for index 0, otherwise for index 1,
     * otherwise if the audio mode is MODE_IN_COMMUNICATION; each later check runs only when the
     * earlier ones are false.
     */
    public static boolean isVoiceCallOnGoing(Context context) {
        boolean active = false;
        boolean isOffHookSim1 = MultiSimManager.isOffhook(0);
        Log.v(TAG, "isOffHook_sim1 = " + isOffHookSim1);
        if (isOffHookSim1) {
            active = true;
        } else {
            boolean isOffHookSim2 =
                    MultiSimManager.isOffhook(1);
            Log.v(TAG, "isOffHook_sim2 = " + isOffHookSim2);
            if (isOffHookSim2) {
                active = true;
            } else {
                AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                int audioMode = audio.getMode();
                if (audioMode == AudioManager.MODE_IN_COMMUNICATION) {
                    active = true;
                    Log.v(TAG, "audio mode = " + audioMode);
                }
            }
        }
        return active;
    }

    /**
     * Returns false when no telephony service is available; otherwise the result of the manager's
     * isVideoCall.
     */
    public static boolean isVTCallOngoing(Context context) {
        boolean active = false;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            active = manager.isVideoCall();
            Log.v(TAG, "isVTCallOngoing = " + active);
        }
        return active;
    }

    /**
     * Picks the size whose aspect ratio is within 0.001 of targetSize and whose height is closest
     * to the screen's shorter side; if none match the ratio, it picks the closest height among all
     * sizes. For a 1440x2560 screen and a 1920x1080 target, 1920x1080 (off by 360) loses to
     * 2560x1440 (off by 0). Ties keep the earlier size because the comparison is strict, and an
     * empty list returns null.
     */
    public static Size getOptimalPreviewSize(Context context, List<Size> sizes, Size targetSize) {
        final double erroneousRatio = 0.001;
        double minDifferenceInHeightPixels = Double.MAX_VALUE;
        final double aspectRatio = (double) targetSize.width() / targetSize.height();
        Size result = null;
        // The shorter side of the screen is used as the target height.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int targetHeight = Math.min(point.y, point.x);
        for (Size size : sizes) {
            if (Math.abs(size.width / (double) size.height - aspectRatio) > erroneousRatio) {
                continue;
            }
            if (Math.abs(size.height - targetHeight) < minDifferenceInHeightPixels) {
                minDifferenceInHeightPixels = Math.abs(size.height - targetHeight);
                result = size;
            }
        }
        // Cannot find the one match the aspect ratio.
        // Ignore the requirement.
        if (result == null) {
            Log.w(TAG, "No preview size match the aspect ratio");
            minDifferenceInHeightPixels = Double.MAX_VALUE;
            for (Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDifferenceInHeightPixels) {
                    minDifferenceInHeightPixels = Math.abs(size.height - targetHeight);
                    result = size;
                }
            }
        }
        return result;
    }

    /**
     * The upper bound is checked first, so if min is greater than max any x above max returns max.
     */
    public static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Rewrites the event's coordinates in place for the given rotation, using the passed width and
     * height; ROTATION_90 and unknown values leave the event unchanged. At ROTATION_0 with width
     * 1080, a touch at (100, 300) becomes (300, 1080 - 100 = 980).
     */
    public static void transformEventByScreenOrientation(final MotionEvent event,
                                                         int screenOrientation,
                                                         final int width,
                                                         final int height) {
        switch (screenOrientation) {
            case Surface.ROTATION_0:
                event.setLocation(
                        event.getY(),
                        width - event.getX());
                break;
            case Surface.ROTATION_90:
                break;
            case Surface.ROTATION_180:
                event.setLocation(
                        height - event.getY(),
                        event.getX());
                break;
            case Surface.ROTATION_270:
                event.setLocation(
                        width - event.getX(),
                        height - event.getY());
                break;
            default:
                break;
        }
    }

    /**
     * True only for ORIENTATION_LANDSCAPE; portrait and undefined both give false.
     */
    public static boolean isLandScape(Context context) {
        boolean isLandScape = false;
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandScape = true;
        }
        return isLandScape;
    }

    /**
     * Maps display rotation to degrees in the opposite direction: ROTATION_90 gives 270 and
     * ROTATION_270 gives 90, while 0 and 180 map to themselves; an unexpected value falls back to
     * 0.
     */
    public static int getOrientationFromDisplayRotation(Context context) {
        WindowManager wm =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // [INFO] It is opposite to the orientation
        int rotation = display.getRotation();
        int rotationDegree;

        switch (rotation) {
            case Surface.ROTATION_0:
                rotationDegree = 0;
                break;
            case Surface.ROTATION_90:
                rotationDegree = 270;
                break;
            case Surface.ROTATION_180:
                rotationDegree = 180;
                break;
            case Surface.ROTATION_270:
                rotationDegree = 90;
                break;
            default:
                rotationDegree = 0;
                break;
        }
        return rotationDegree;
    }

    /**
     * Passing null as the admin asks about all device admins rather than one in particular.
     */
    public static boolean checkCameraDisabledByDMP(Context context) {
        DevicePolicyManager dpm =
                (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm.getCameraDisabled(null);
    }

    /** Tags of the carrier features that the camera reads. */
    public static class CscFeatureTagCamera {
        public static final String TAG_CSCFEATURE_CAMERA_ENFORCEDCAPTURESTARTONLTESTATE =
                "CscFeature_Camera_EnforcedCaptureStartOnLTEState";
    }

    /**
     * Returns the enable status that the CscFeature singleton reports for the given tag, such as
     * the constant above.
     */
    public static boolean isCscFeatureEnabled(String tag) {
        return CscFeature.getInstance().getEnableStatus(tag);
    }

    /** A voice call is off-hook while the voice network is LTE. */
    public static boolean isVolteCallOngoing(Context context) {
        // False without a telephony service or while no call is off-hook; only then is the voice
        // network type read, and a missing permission for that read also yields false.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null || manager.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK) {
            return false;
        }
        try {
            return manager.getVoiceNetworkType() == TelephonyManager.NETWORK_TYPE_LTE;
        } catch (SecurityException e) {
            Log.e(TAG, "No permission to read the voice network type.");
            return false;
        }
    }

    /**
     * Locked only when the CscFeature_Camera_SecurityMdmService feature is enabled and the
     * camera-lock system property holds its enabled value; either condition alone leaves it
     * unlocked.
     */
    public static boolean checkCameraLockedByMDM() {
        boolean locked = false;
        CscFeature csc = CscFeature.getInstance();
        if (csc.getEnableStatus("CscFeature_Camera_SecurityMdmService")) {
            if (isCameraLockEnabled()) {
                locked = true;
            }
        }
        return locked;
    }

    public static boolean isMicrophoneDisabledByMDM(Context context) {
        boolean isDisabled = false;
        // A null cursor leaves the result false, and a non-null cursor is closed in finally even
        // if reading its column throws.
        Uri uri = Uri.parse("content://com.sec.knox.provider/RestrictionPolicy2");
        Cursor cursor = context.getContentResolver().query(uri, null,
                "isMicrophoneEnabled", new String[]{"false"}, null);

        if (cursor != null) {
            try {
                // An empty cursor or a null value leaves the microphone reported as not disabled.
                if (cursor.moveToFirst()) {
                    String permission = cursor.getString(
                            cursor.getColumnIndex("isMicrophoneEnabled"));
                    // allow : true, not allow : false
                    if ("false".equals(permission)) {
                        isDisabled = true;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        Log.v(TAG, "MICROPHONE = " + isDisabled);
        return isDisabled;
    }

    private static boolean isCameraLockEnabled() {
        // Compares against one exact property value, so an unset property or any other value reads
        // as not locked.
        return "camera_lock.enabled".equals(SystemProperties.get("persist.sys.camera_lock"));
    }

    public static String getImageSavingDir() {
        return CAMERA_SAVING_DIR;
    }

    /**
     * Suppresses notification alerts through the status bar; without the STATUS_BAR permission the
     * SecurityException is logged and swallowed, so the call does nothing. Pair it with
     * enableAlertSound.
     */
    public static void disableAlertSound(Context context) {
        try {
            StatusBarManager sbMan = (StatusBarManager) context.getSystemService(Context.STATUS_BAR_SERVICE);
            if (sbMan != null) {
                sbMan.disable(StatusBarManager.DISABLE_NOTIFICATION_ALERTS);
            }
        } catch (SecurityException e) {
            Log.e(TAG, "No android.permission.STATUS_BAR. " +
                    "disableAlertSound is returned.");
        }
    }

    /**
     * Undoes disableAlertSound by passing DISABLE_NONE, with the same handling of a missing
     * permission.
     */
    public static void enableAlertSound(Context context) {
        try {
            StatusBarManager sbMan = (StatusBarManager) context.getSystemService(Context.STATUS_BAR_SERVICE);
            if (sbMan != null) {
                sbMan.disable(StatusBarManager.DISABLE_NONE);
            }
        } catch (SecurityException e) {
            Log.e(TAG, "No android.permission.STATUS_BAR. " +
                    "enableAlertSound is returned.");
        }
    }

    /**
     * Internally used wrapper object of SecCamera.Size
     */
    public static class Size {

        /**
         * Final and set only in the constructors; getOptimalPreviewSize reads these fields
         * directly as well as through the accessors.
         */
        final int width, height;

        public Size(SecCamera.Size sz) {
            width = sz.width;
            height = sz.height;
        }

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * Flattens sizes into alternating width and height, so 640x480 and 1280x720 become
         * "640,480,1280,720".
         */
        public static String listToString(List<Size> sizes) {
            Collection<Integer> flattenNumber = new ArrayList<>();
            for (Size size: sizes) {
                flattenNumber.add(size.width());
                flattenNumber.add(size.height());
            }
            return TextUtils.join(",", flattenNumber);
        }

        /**
         * Reverses listToString by reading tokens in pairs; the string must hold an even count of
         * integers, since an odd count makes wh[i+1] throw ArrayIndexOutOfBoundsException and a
         * non-number throws NumberFormatException.
         */
        public static List<Size> stringToList(String sizes) {
            String[] wh = TextUtils.split(sizes, ",");
            List<Size> sizeList = new ArrayList<>();
            for (int i = 0; i < wh.length; i += 2) {
                sizeList.add(new Size(Integer.parseInt(wh[i]), Integer.parseInt(wh[i+1])));
            }
            return  sizeList;
        }

        public static List<Size> buildListFromCameraSizes(List<SecCamera.Size> sizes) {
            List<Size> wrapperSizes = new ArrayList<>(sizes.size());
            for (SecCamera.Size size: sizes) {
                wrapperSizes.add(new Size(size));
            }
            return wrapperSizes;
        }

        /**
         * Widened to long before multiplying so large dimensions cannot overflow int.
         */
        public long area() { return ((long) width) * height; }
        public float aspectRatio() { return (float) width / height; }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Size) {
                Size o = (Size) obj;
                return o.width == width && o.height == height;
            }
            return false;
        }

        /**
         * Consistent with equals, since equal width and height always give the same value.
         */
        @Override
        public int hashCode() {
            return width * 31 + height;
        }

        public int height() { return height; }
        @Override
        public String toString() { return width + "x" + height; }
        public int width() { return width; }
    }
}
