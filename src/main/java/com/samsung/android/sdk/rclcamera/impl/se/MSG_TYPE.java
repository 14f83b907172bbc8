package com.samsung.android.sdk.rclcamera.impl.se;

/**
 * The enum Msg type.
 */
public enum MSG_TYPE {
    /**
     * Message call msg type.
     */
    MESSAGE_CALL,

    /**
     * Message mdm msg type.
     */
    MESSAGE_MDM,

    /**
     * Message unable to use msg type.
     */
    MESSAGE_UNABLE_TO_USE,

    /**
     * Message none msg type.
     */
    MESSAGE_NONE
}
