/*
 * Bundles a camera command type with a Runnable and its parameters.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

public class CameraCommand {
    public COMMAND_TYPE mCommand;
    public Runnable mListener;
    public Object[] mParams;

    public CameraCommand(COMMAND_TYPE cmd, Runnable listener, Object... params) {
        mCommand = cmd;
        mListener = listener;
        // Copies the array but not its elements, so later changes to the caller's array don't
        // reach the command.
        mParams = new Object[params.length];
        System.arraycopy(params, 0, mParams, 0, params.length);
    }
}
