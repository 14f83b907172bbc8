/*
 * Opens a camera device through the CameraHolder instance for the application context, moving the
 * engine from IDLE through OPENING to OPENED. The open call registers the engine's device state
 * callback on the maker holder's callback handler. It is a blocking, non-interruptible request. An
 * interrupt, a timeout or a CamAccessException from the open sets SHUTDOWN as the next state.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class OpenCameraRequest extends Request {

    private static final String TAG = "RCL/2.1.53/" + OpenCameraRequest.class.getSimpleName();

    private int mCameraId;

    OpenCameraRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId, int cameraId) {
        super(makerHolder, engine, requestId);
        mCameraId = cameraId;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.IDLE;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState captureState) {
        return captureState == Engine.CaptureState.IDLE;
    }

    /**
     * OPENING is this request's initial state; execute later replaces it with OPENED or SHUTDOWN.
     */
    @Override
    Engine.State getInitialState() {
        return Engine.State.OPENING;
    }

    @Override
    boolean isBlockingRequest() {
        return true;
    }

    @Override
    boolean isInterruptibleRequest() {
        return false;
    }

    @Override
    void onInterrupt() {
        setNextState(Engine.State.SHUTDOWN);
    }

    @Override
    void onTimeout() {
        setNextState(Engine.State.SHUTDOWN);
    }

    @Override
    void execute() {
        Log.i(TAG, "Device - OpenCameraRequest(ID:" + mCameraId + ") : Start[" + System.currentTimeMillis() + "]");
        CameraHolder deviceHolder = CameraHolder.instance(mEngine.getCameraContext().getApplicationContext());
        try {
            deviceHolder.openCamera(mCameraId,
                                    mEngine.getCameraDeviceStateCallback(),
                                    mMakerHolder.getCallbackHandler());
        } catch (CamAccessException e) {
            Log.e(TAG, "CamAccessException : " + e.getMessage());
            // The exception's reason is passed to the engine before shutdown, and the early return
            // keeps OPENED from being set.
            mEngine.handleCamAccessException(e.getReason());
            setNextState(Engine.State.SHUTDOWN);
            discard();
            return;
        }
        // Set as soon as openCamera returns without throwing; later device events arrive through
        // the state callback passed above.
        setNextState(Engine.State.OPENED);
    }
}
