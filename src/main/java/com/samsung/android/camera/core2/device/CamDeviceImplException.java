/*
 * Checked camera-device exception that carries an integer reason code alongside a text message
 * built from it. Each constructor uses the private helpers to turn the reason, an optional caller
 * message and an optional cause into one string, then stores the reason for getReason. Reason
 * codes are plain ints and are not validated: a code outside the declared constants still builds,
 * with a null default text and an <UNKNOWN ERROR> label. Messages are formatted with a fixed
 * locale, so the number in them stays in ASCII digits.
 */
package com.samsung.android.camera.core2.device;

import android.util.AndroidException;

import java.util.Locale;

public class CamDeviceImplException extends AndroidException {

    /**
     * Reason codes for argument and operation errors
     */
    public static final int ILLEGAL_ARGUMENT = 41;
    /**
     * Codes fall in groups: 1 for the session, 11 to 18 for surfaces, readers and the writer, 21
     * for the deferred output, 31 to 33 for request builders, and 41 to 43 for argument, operation
     * and OS errors. Any code missing from the two switches below gets a null default message and
     * the <UNKNOWN ERROR> label.
     */
    public static final int INVALID_OPERATION = 42;
    /**
     * Reason codes for missing objects
     */
    public static final int NO_CAPTURE_SESSION = 1;
    public static final int NO_DEFERRED_PREVIEW_OUTPUT_CONFIGURATION = 21;
    public static final int NO_PICTURE_DEPTH_READER = 18;
    public static final int NO_PICTURE_IMAGE_READER = 14;
    public static final int NO_PICTURE_IMAGE_WRITER = 15;
    public static final int NO_PICTURE_REQUEST_BUILDER = 32;
    public static final int NO_PREVIEW_DEPTH_READER = 17;
    public static final int NO_PREVIEW_IMAGE_READER = 13;
    public static final int NO_PREVIEW_REQUEST_BUILDER = 31;
    public static final int NO_PREVIEW_SURFACE = 11;
    public static final int NO_RECORD_REQUEST_BUILDER = 33;
    public static final int NO_RECORD_SURFACE = 12;
    public static final int NO_THUMBNAIL_IMAGE_READER = 16;
    /**
     * Reason code for the version that is not supported
     */
    public static final int UNSUPPORTED_OS_VERSION = 43;
    /**
     * Every constructor sets this once to the reason exactly as passed, even when it matches no
     * constant.
     */
    private final int mReason;

    /**
     * The message is only the default text: NO_RECORD_SURFACE gives "There is no record surface",
     * and an unlisted code gives a null message.
     */
    public CamDeviceImplException(int reason) {
        super(getDefaultMessage(reason));
        mReason = reason;
    }

    /**
     * The caller text follows the label and code: reason 41 with "size is 0" gives
     * "ILLEGAL_ARGUMENT (41): size is 0". The default text is not used here.
     */
    public CamDeviceImplException(int reason, String message) {
        super(getCombinedMessage(reason, message));
        mReason = reason;
    }

    public CamDeviceImplException(int reason, String message, Throwable cause) {
        // Nests the two helpers, building the labelled message first and then appending the
        // cause's message; cause must not be null because getMessage is called on it.
        super(getCombinedMessage(getCombinedMessage(reason, message), cause));
        mReason = reason;
    }

    public CamDeviceImplException(int reason, Throwable cause) {
        // NO_CAPTURE_SESSION with a cause whose message is "closed" gives "There is no capture
        // session, cause: closed". An unlisted reason makes the first part the text "null".
        super(getCombinedMessage(getDefaultMessage(reason), cause));
        mReason = reason;
    }

    private static String getCombinedMessage(int reason, String message) {
        String format = "%s (%d): %s";
        Object[] args = new Object[]{getProblemString(reason), reason, message};
        return String.format(Locale.UK, format, args);
    }

    private static String getCombinedMessage(String message, Throwable cause) {
        // A cause with no message of its own shows as "cause: null".
        return String.format(Locale.UK, "%s, cause: %s", message, cause.getMessage());
    }

    /**
     * Unlike getProblemString, this leaves the result null for an unknown code rather than
     * returning a placeholder.
     */
    private static String getDefaultMessage(int reason) {
        String message = null;
        switch (reason) {
            case NO_CAPTURE_SESSION:
                message = "There is no capture session";
                break;
            case NO_PREVIEW_SURFACE:
                message = "There is no preview surface";
                break;
            case NO_RECORD_SURFACE:
                message = "There is no record surface";
                break;
            case NO_PREVIEW_IMAGE_READER:
                message = "There is no preview image reader";
                break;
            case NO_PICTURE_IMAGE_READER:
                message = "There is no picture image reader";
                break;
            case NO_PICTURE_IMAGE_WRITER:
                message = "There is no picture image writer";
                break;
            case NO_THUMBNAIL_IMAGE_READER:
                message = "There is no thumbnail image reader";
                break;
            case NO_PREVIEW_DEPTH_READER:
                message = "There is no preview depth reader";
                break;
            case NO_PICTURE_DEPTH_READER:
                message = "There is no picture depth reader";
                break;
            case NO_DEFERRED_PREVIEW_OUTPUT_CONFIGURATION:
                message = "There is no deferred preview output configuration";
                break;
            case NO_PREVIEW_REQUEST_BUILDER:
                message = "There is no preview request builder";
                break;
            case NO_PICTURE_REQUEST_BUILDER:
                message = "There is no picture request builder";
                break;
            case NO_RECORD_REQUEST_BUILDER:
                message = "There is no record request builder";
                break;
            case UNSUPPORTED_OS_VERSION:
                message = "Unsupported OS version";
                break;
            case ILLEGAL_ARGUMENT:
                message = "Illegal argument";
                break;
            case INVALID_OPERATION:
                message = "Invalid operation";
                break;
            default:
                // No Reason
                break;
        }

        return message;
    }

    private static String getProblemString(int reason) {
        String string = null;
        switch (reason) {
            case NO_CAPTURE_SESSION:
                string = "NO_CAPTURE_SESSION";
                break;
            case NO_PREVIEW_SURFACE:
                string = "NO_PREVIEW_SURFACE";
                break;
            case NO_RECORD_SURFACE:
                string = "NO_RECORD_SURFACE";
                break;
            case NO_PREVIEW_IMAGE_READER:
                string = "NO_PREVIEW_IMAGE_READER";
                break;
            case NO_PICTURE_IMAGE_READER:
                string = "NO_PICTURE_IMAGE_READER";
                break;
            case NO_PICTURE_IMAGE_WRITER:
                string = "NO_PICTURE_IMAGE_WRITER";
                break;
            case NO_THUMBNAIL_IMAGE_READER:
                string = "NO_THUMBNAIL_IMAGE_READER";
                break;
            case NO_PREVIEW_DEPTH_READER:
                string = "NO_PREVIEW_DEPTH_READER";
                break;
            case NO_PICTURE_DEPTH_READER:
                string = "NO_PICTURE_DEPTH_READER";
                break;
            case NO_DEFERRED_PREVIEW_OUTPUT_CONFIGURATION:
                string = "NO_DEFERRED_PREVIEW_OUTPUT_CONFIGURATION";
                break;
            case NO_PREVIEW_REQUEST_BUILDER:
                string = "NO_PREVIEW_REQUEST_BUILDER";
                break;
            case NO_PICTURE_REQUEST_BUILDER:
                string = "NO_PICTURE_REQUEST_BUILDER";
                break;
            case NO_RECORD_REQUEST_BUILDER:
                string = "NO_RECORD_REQUEST_BUILDER";
                break;
            case UNSUPPORTED_OS_VERSION:
                string = "UNSUPPORTED_OS_VERSION";
                break;
            case ILLEGAL_ARGUMENT:
                string = "ILLEGAL_ARGUMENT";
                break;
            case INVALID_OPERATION:
                string = "INVALID_OPERATION";
                break;
            default:
                string = "<UNKNOWN ERROR>";
                break;
        }

        return string;
    }

    public final int getReason() {
        return mReason;
    }
}
