/*
 * Groups a camera engine command type with a Runnable and a private copy of its variadic
 * arguments.
 */
package com.samsung.android.sdk.rclcamera.impl.se.engine;

public class CameraCommand {

    public COMMAND_TYPE mCommand;
    public Runnable mListener;
    public Object[] mParams;

    public CameraCommand(COMMAND_TYPE command, Runnable listener, Object ... params) {
        mCommand = command;
        mListener = listener;
        // The arguments are copied into a new array, so later writes to the caller's array don't
        // change the command. Passing no arguments gives an empty array.
        mParams = new Object[params.length];
        System.arraycopy(params, 0, mParams, 0, params.length);
    }

    /**
     * The operations a command can name, such as STOP_PREVIEW and CLOSE_CAMERA, which are
     * scheduled during calls.
     */
    public enum COMMAND_TYPE {
        OPEN_CAMERA,
        CLOSE_CAMERA,
        INITIALIZE_PARAM,
        RECORD_PARAM,
        CAMERA_PARAM,
        TAKE_PICTURE,
        CHANGE_PARAMETER,
        START_PREVIEW,
        STOP_PREVIEW,
        SWITCH_CAMERA,
        PREPARE_RECORD,
        START_RECORD,
        CANCEL_RECORD,
        PAUSE_RECORD,
        RESUME_RECORD,
        STOP_RECORD,
        START_AUTO_FOCUS,
        CHECK_ASPECT_TO_CAMCORDER_PREVIEW,
        CHECK_ASPECT_TO_CAMERA_PREVIEW,
        CHECK_ASPECT_FOR_SWITCH_CAMERA,
        LOCK_ORIENTATION,
        EXPAND_TO_RECORDER_SIZE,
        NOTIFY_RECORDING_FINISHED,
        SWITCH_TO_REAR_CAMERA,
        SWITCH_TO_FRONT_CAMERA,
    }

}
