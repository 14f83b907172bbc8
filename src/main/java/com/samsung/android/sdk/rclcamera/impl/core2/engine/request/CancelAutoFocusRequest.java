/*
 * Asks the current maker to cancel auto focus while the engine is previewing. An access failure is
 * reported to the engine with its reason. Either caught failure moves the engine to SHUTDOWN and
 * discards the request. No listener is notified on success.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class CancelAutoFocusRequest extends Request {

    private static final String TAG = "RCL/2.1.53/Request";

    CancelAutoFocusRequest(MakerHolder holder, InternalEngine engine, RequestId requestId) {
        super(holder, engine, requestId);
    }

    /**
     * Nothing follows the try block, so the catch branches need no early return.
     */
    void execute() {
        MakerInterface maker = mMakerHolder.getCurrentMaker();

        try {
            maker.cancelAutoFocus();
        } catch (CamAccessException e) {
            Log.e(TAG, "CamAccessException : " + e.getMessage());
            mEngine.handleCamAccessException(e.getReason());
            setNextState(Engine.State.SHUTDOWN);
            discard();
        } catch (InvalidOperationException e) {
            Log.e(TAG, "InvalidOperationException : " + e.getMessage());
            setNextState(Engine.State.SHUTDOWN);
            discard();
        }
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState captureState) {
        // Unlike applying settings, cancelling focus is allowed during CAPTURING but not while
        // PREPARING.
        return captureState == Engine.CaptureState.IDLE || captureState == Engine.CaptureState.CAPTURING
                || captureState == Engine.CaptureState.RECORDING || captureState == Engine.CaptureState.BACKGROUND_RECORDING;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.PREVIEWING;
    }
}
