/*
 * The kinds of message the camera code can show, including none.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

public enum MSG_TYPE {
    MESSAGE_CALL,
    MESSAGE_MDM,
    MESSAGE_UNABLE_TO_USE,
    MESSAGE_NONE
}
