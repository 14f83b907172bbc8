/*
 * Handler message kinds. Each is sent as its ordinal in Message.what, so the order of the
 * constants matters.
 */
package com.samsung.android.sdk.rclcamera.impl.se.engine;

public enum CameraEngine$ENGINE_MESSAGE {
    START_PREVIEW_COMPLETED,
    START_PREVIEW_CANCELED,
    PREPARE_RECORDING_COMPLETE,
    START_RECORDING_COMPLETE,
    TAKE_PICTURE_COMPLETE,
    RESET_AUTO_FOCUS_COMPLETE
}
