/*
 * Checked exception carrying a numeric camera-access reason, built either from a reason code with
 * an optional message and cause or by copying a framework CameraAccessException. The message is
 * assembled from a default description or the reason's symbolic name plus the caller's text.
 * getReason returns the stored code unchanged.
 */
package com.samsung.android.camera.core2.exception;

import android.hardware.camera2.CameraAccessException;
import android.util.AndroidException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class CamAccessException extends AndroidException {
    public static final int CAMERA_DISABLED = 1;
    public static final int CAMERA_DISCONNECTED = 2;
    public static final int CAMERA_ERROR = 3;
    public static final int CAMERA_IN_USE = 4;
    public static final int MAX_CAMERAS_IN_USE = 5;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AccessError {
    }

    private final int mReason;

    /**
     * A reason outside the listed constants has no default text, so the exception message is null.
     */
    public CamAccessException(int reason) {
        super(getDefaultMessage(reason));
        mReason = reason;
    }

    /**
     * For example, reason 4 with message "busy" gives "CAMERA_IN_USE (4): busy", and an unlisted
     * reason such as 9 gives "<UNKNOWN_ERROR> (9): busy".
     */
    public CamAccessException(int reason, String message) {
        super(getCombinedMessage(reason, message));
        mReason = reason;
    }

    /**
     * The cause's message is appended as ", cause: ...", but the Throwable itself is not set as
     * this exception's cause; a null cause fails with NullPointerException while the message is
     * built.
     */
    public CamAccessException(int reason, String message, Throwable cause) {
        super(getCombinedMessage(getCombinedMessage(reason, message), cause));
        mReason = reason;
    }

    public CamAccessException(int reason, Throwable cause) {
        super(getCombinedMessage(getDefaultMessage(reason), cause));
        mReason = reason;
    }

    /**
     * Copies the message, the underlying cause and the reason from the framework exception; the
     * wrapped exception itself is not kept as the cause.
     */
    public CamAccessException(CameraAccessException cae) {
        super(cae.getMessage(), cae.getCause());
        mReason = cae.getReason();
    }

    private static String getCombinedMessage(int reason, String message) {
        return String.format(Locale.UK, "%s (%d): %s", getProblemString(reason), reason, message);
    }

    private static String getCombinedMessage(String msg, Throwable cause) {
        return String.format(Locale.UK, "%s, cause: %s", msg, cause.getMessage());
    }

    private static String getDefaultMessage(int reason) {
        switch (reason) {
            case CAMERA_DISABLED:
                return "The camera is disabled due to a device policy, and cannot be opened.";
            case CAMERA_DISCONNECTED:
                return "The camera device is removable and has been disconnected from the Android"
                        + " device, or the camera service has shut down the connection due to a"
                        + " higher-priority access request for the camera device.";
            case CAMERA_ERROR:
                return "The camera device is currently in the error state; no further calls to it"
                        + " will succeed.";
            case CAMERA_IN_USE:
                return "The camera device is in use already";
            case MAX_CAMERAS_IN_USE:
                return "The system-wide limit for number of open cameras has been reached, and more"
                        + " camera devices cannot be opened until previous instances are closed.";
        }

        return null;
    }

    /**
     * Falls back to a placeholder name for codes outside 1 to 5, unlike getDefaultMessage, which
     * returns null for them.
     */
    private static String getProblemString(int problem) {
        switch (problem) {
            case CAMERA_DISABLED:
                return "CAMERA_DISABLED";
            case CAMERA_DISCONNECTED:
                return "CAMERA_DISCONNECTED";
            case CAMERA_ERROR:
                return "CAMERA_ERROR";
            case CAMERA_IN_USE:
                return "CAMERA_IN_USE";
            case MAX_CAMERAS_IN_USE:
                return "MAX_CAMERAS_IN_USE";
            default:
                return "<UNKNOWN_ERROR>";
        }
    }

    @AccessError
    public final int getReason() {
        return mReason;
    }
}
