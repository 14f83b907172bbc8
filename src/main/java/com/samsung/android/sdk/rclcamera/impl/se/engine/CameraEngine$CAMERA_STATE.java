/*
 * Engine lifecycle states, which the handler checks before completing queued commands.
 */
package com.samsung.android.sdk.rclcamera.impl.se.engine;

public enum CameraEngine$CAMERA_STATE {
    IDLE,
    INITIALIZED,
    PREVIEW_STARTING,
    PREVIEWING,
    CAPTURING,
    RECORDING,
}
