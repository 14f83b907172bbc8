/*
 * Closes the camera device with the given id through the shared CameraHolder and returns the
 * engine to idle. The request starts in state CLOSING and is marked as blocking. It accepts any
 * capture state and the listed engine states, including SHUTDOWN, and on completion sets both the
 * engine state and the capture state to IDLE.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class CloseCameraRequest extends Request {

    private int mCameraId = -1;

    CloseCameraRequest(MakerHolder holder, InternalEngine engine, RequestId requestId, int cameraId) {
        super(holder, engine, requestId);
        mCameraId = cameraId;
    }

    void execute() {
        CameraHolder holder = CameraHolder.instance(mEngine.getCameraContext().getApplicationContext());
        // If no device is registered for the id, closeCamera does nothing, yet the states below
        // are still reset to IDLE.
        holder.closeCamera(mCameraId);

        setNextCaptureState(Engine.CaptureState.IDLE);
        setNextState(Engine.State.IDLE);
    }

    @Override
    boolean isBlockingRequest() {
        return true;
    }

    @Override
    Engine.State getInitialState() {
        return Engine.State.CLOSING;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState captureState) {
        return true;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        // IDLE and CLOSING are not accepted, so a camera that is already idle or closing cannot be
        // closed again.
        return state == Engine.State.OPENED || state == Engine.State.CONNECTING || state == Engine.State.CONNECTED
                || state == Engine.State.PREVIEWING || state == Engine.State.SHUTDOWN;
    }
}
