/*
 * Lifecycle states of the camera engine, which its handler, callbacks and runnables test and set.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

public enum CameraEngine$CAMERA_STATE {
    IDLE,
    INITIALIZED,
    PREVIEW_STARTING,
    PREVIEWING,
    CAPTURING,
    RECORDING
}
