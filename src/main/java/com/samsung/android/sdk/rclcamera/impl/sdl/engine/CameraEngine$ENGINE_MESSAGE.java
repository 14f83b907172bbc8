/*
 * Completion events posted to EngineHandler; each constant's ordinal is used as the Android
 * message code, so reordering constants changes the codes.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

public enum CameraEngine$ENGINE_MESSAGE {
    START_PREVIEW_COMPLETED,
    START_PREVIEW_CANCELED,
    PREPARE_RECORDING_COMPLETE,
    START_RECORDING_COMPLETE,
    TAKE_PICTURE_COMPLETE,
    RESET_AUTO_FOCUS_COMPLETE
}
