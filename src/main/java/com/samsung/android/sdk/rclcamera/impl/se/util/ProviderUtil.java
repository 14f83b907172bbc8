/*
 * Static helpers for the camera code: argument checks, orientation rounding and mapping,
 * touch-event remapping, and choosing a preview size against the display. It also reads device
 * state from system services: call state, landscape configuration, device-policy and enterprise
 * camera or microphone restrictions, and status-bar flags. No method keeps state between calls;
 * the only fields are constants computed once when the class loads.
 */
package com.samsung.android.sdk.rclcamera.impl.se.util;

import android.app.SemStatusBarManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SemSystemProperties;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.samsung.android.feature.SemCscFeature;

import java.util.Arrays;
import java.util.List;

public class ProviderUtil {
    private static final String TAG = "RCL/2.0.64/" + ProviderUtil.class.getSimpleName();
    /**
     * Built from the external storage path once, at class initialization, and returned as is by
     * getImageSavingDir.
     */
    private static final String CAMERA_SAVING_DIR = Environment.getExternalStorageDirectory().toString()
            + "/DCIM/Camera";

    /**
     * Throws IllegalArgumentException, not NullPointerException, for a null value; otherwise
     * returns the value, so it can wrap an expression.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    /**
     * String.valueOf turns a null message into the text "null" rather than failing.
     */
    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return value;
    }

    /**
     * Rounds to the nearest multiple of 90 and wraps 360 to 0: 44 gives 0, 46 gives 90, and 350
     * gives 395/90*90 = 360, then 0.
     */
    public static int roundOrientation(int orientation) {
        return ((orientation + 45) / 90 * 90) % 360;
    }

    private static boolean isCameraLockEnabled() {
        // True only when the system property holds exactly this value; checkCameraLockedByMDM also
        // needs the CSC feature flag.
        return "camera_lock.enabled".equals(SemSystemProperties.get("persist.sys.camera_lock"));
    }

    public static String listToString(List<String> inputs) {
        return TextUtils.join(",", inputs);
    }

    public static List<String> stringToList(String inputs) {
        return Arrays.asList(TextUtils.split(inputs, ","));
    }

    /**
     * Returns true if any active subscription reports call state 2; once set it stays true for the
     * remaining subscriptions.
     */
    public static boolean isVoiceCallOnGoing(Context context) {
        boolean isVoiceCallOnGoing = false;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService("phone");
        List<SubscriptionInfo> Subscriptionlist = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
        if (Subscriptionlist != null) {
            for (SubscriptionInfo Subscription : Subscriptionlist) {
                isVoiceCallOnGoing = telephony.semGetCallState(Subscription.getSubscriptionId()) == 2 ? true : isVoiceCallOnGoing;
            }
        }
        // Fall back to the audio mode when no subscription reports an off-hook call
        if (!isVoiceCallOnGoing) {
            int callState = ((AudioManager) context.getSystemService("audio")).getMode();
            // 3 is AudioManager.MODE_IN_COMMUNICATION.
            if (callState == 3) {
                Log.v(TAG, "audio mode = " + callState);
                isVoiceCallOnGoing = true;
            }
        }
        return isVoiceCallOnGoing;
    }

    public static boolean isVTCallOngoing(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService("phone");
        boolean isVTCallOngoing = false;
        // Without a telephony service, the result is false.
        if (telephony != null) {
            isVTCallOngoing = telephony.semIsVideoCall();
            Log.v(TAG, "isVTCallOngoing = " + isVTCallOngoing);
        }
        return isVTCallOngoing;
    }

    /**
     * Returns null only when sizes is empty; the target is used only for its aspect ratio.
     */
    public static ProviderUtil$Size getOptimalPreviewSize(Context context, List<ProviderUtil$Size> sizes, ProviderUtil$Size target) {
        double minDiffHinge = Double.MAX_VALUE;
        ProviderUtil$Size optimalSize = null;
        double aspectTolerance = 0.001d;
        double targetRatio = ((double) target.width()) / ((double) target.height());
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        // The display's shorter side is compared against each size's height, so the choice is the
        // same in portrait and landscape.
        int displayHeight = Math.min(displaySize.y, displaySize.x);
        for (ProviderUtil$Size size : sizes) {
            // First pass keeps only sizes whose ratio is within 0.001 of the target; among them
            // the height nearest the display's short side wins, and the strict comparison keeps
            // the earlier size on ties. For example, with a 1080x2340 display and a 16:9 target,
            // 1920x1080 (difference 0) beats 1280x720 (difference 360), and 1440x1080 is skipped
            // as 4:3.
            if (!(Math.abs(((double) size.width()) / ((double) size.height()) - targetRatio) > aspectTolerance)) {
                if (((double) Math.abs(size.height() - displayHeight)) < minDiffHinge) {
                    optimalSize = size;
                    minDiffHinge = (double) Math.abs(size.height() - displayHeight);
                }
            }
        }
        // Fallback ignores the aspect ratio and picks purely by height distance.
        if (optimalSize == null) {
            Log.w(TAG, "No preview size match the aspect ratio");
            minDiffHinge = Double.MAX_VALUE;
            for (ProviderUtil$Size size2 : sizes) {
                if (((double) Math.abs(size2.height() - displayHeight)) < minDiffHinge) {
                    optimalSize = size2;
                    minDiffHinge = (double) Math.abs(size2.height() - displayHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Tests max first, so if min exceeds max, values above max still return max.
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
     * Orientation 0 maps (x, y) to (y, dispWidth - x), 2 maps to (dispHeight - y, x), 3 mirrors
     * both axes, and any other value leaves the event unchanged; the event is changed in place.
     */
    public static void transformEventByScreenOrientation(MotionEvent event, int orientation, int dispWidth, int dispHeight) {
        switch (orientation) {
            case 0:
                event.setLocation(event.getY(), ((float) dispWidth) - event.getX());
                return;
            case 2:
                event.setLocation(((float) dispHeight) - event.getY(), event.getX());
                return;
            case 3:
                event.setLocation(((float) dispWidth) - event.getX(), ((float) dispHeight) - event.getY());
            default:
                return;
        }
    }

    public static boolean isLandScape(Context context) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        return context.getResources().getConfiguration().orientation == 2;
    }

    public static int getOrientationFromDisplayRotation(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService("window");
        int orientation = 0;
        // Rotation 90, 180 and 270 map to 270, 180 and 90 degrees; rotation 0 or any other value
        // gives 0.
        switch (manager.getDefaultDisplay().getRotation()) {
            case 1:
                orientation = 270;
                break;
            case 2:
                orientation = 180;
                break;
            case 3:
                orientation = 90;
                break;
        }
        return orientation;
    }

    public static boolean checkCameraDisabledByDMP(Context context) {
        // Passing null asks whether any active device admin has disabled the camera.
        return ((DevicePolicyManager) context.getSystemService("device_policy")).getCameraDisabled(null);
    }

    public static boolean checkCameraLockedByMDM() {
        return SemCscFeature.getInstance().getBoolean("CscFeature_Camera_SecurityMdmService") && isCameraLockEnabled();
    }

    public static boolean isMicrophoneDisabledByMDM(Context context) {
        boolean containsData;
        // Queries the Knox restriction provider, using the policy name as the selection and
        // "false" as its argument.
        Uri uri = Uri.parse("content://com.sec.knox.provider/RestrictionPolicy2");
        String selection = "isMicrophoneEnabled";
        String[] selectionArgs = new String[]{"false"};
        Cursor microphoneEnabled = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (microphoneEnabled != null) {
            // Reads only the first row; a cursor with no rows or a null value returns false.
            try {
                containsData = microphoneEnabled.moveToFirst()
                        && "false".equals(microphoneEnabled.getString(microphoneEnabled.getColumnIndex(selection)));
            } finally {
                microphoneEnabled.close();
            }
        } else {
            containsData = false;
        }
        Log.v(TAG, "MICROPHONE = " + containsData);
        return containsData;
    }

    public static String getImageSavingDir() {
        return CAMERA_SAVING_DIR;
    }

    public static void disableAlertSound(Context context) {
        try {
            // Failures from a missing status-bar permission are logged and swallowed, so callers
            // continue without knowing the flag was not set.
            SemStatusBarManager statusBarManager = (SemStatusBarManager) context.getSystemService("sem_statusbar");
            if (statusBarManager != null) {
                statusBarManager.disable(262144);
            }
        } catch (SecurityException se) {
            Log.e(TAG, "No android.permission.STATUS_BAR. disableAlertSound is returned.");
        }
    }

    public static void enableAlertSound(Context context) {
        try {
            SemStatusBarManager statusBarManager = (SemStatusBarManager) context.getSystemService("sem_statusbar");
            if (statusBarManager != null) {
                // Passes 0 to clear the flags that disableAlertSound set.
                statusBarManager.disable(0);
            }
        } catch (SecurityException se) {
            Log.e(TAG, "No android.permission.STATUS_BAR. enableAlertSound is returned.");
        }
    }
}
