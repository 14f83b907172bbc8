/*
 * Starts the focus and exposure steps for a still capture while previewing; the capture state
 * starts as PREPARING. When precapture is required, it triggers AF and AE precapture together;
 * otherwise it triggers AF only if the engine reports that a trigger is needed. Each trigger is
 * marked REQUESTED on the engine, and then the request waits for the AE/AF state to change.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class PrepareTakePictureRequest extends Request {

    /**
     * Fixed at construction; it selects the combined AF and precapture path.
     */
    private boolean mIsPrecaptureRequired = false;

    PrepareTakePictureRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId, boolean isPrecaptureRequired) {
        super(makerHolder, engine, requestId);
        mIsPrecaptureRequired = isPrecaptureRequired;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.PREVIEWING;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState captureState) {
        return captureState == Engine.CaptureState.IDLE;
    }

    @Override
    Engine.CaptureState getInitialCaptureState() {
        return Engine.CaptureState.PREPARING;
    }

    @Override
    void execute() {
        MakerInterface maker = mMakerHolder.getCurrentMaker();
        Log.i("CameraPerformance", "Capture - PrepareTakePictureRequest : Point[" + System.currentTimeMillis() + "]");
        try {
            if (mIsPrecaptureRequired) {
                maker.startAutoFocusAndPrecapture();
                // Trigger states are marked only after the maker call returns, so a call that
                // throws leaves them unchanged.
                mEngine.changeAePrecaptureTriggerState(InternalEngine.AeAfTriggerState.REQUESTED);
                mEngine.changeAfTriggerState(InternalEngine.AeAfTriggerState.REQUESTED);
            } else {
                if (mEngine.isAutoFocusTriggerRequired()) {
                    maker.startAutoFocus();
                    mEngine.changeAfTriggerState(InternalEngine.AeAfTriggerState.REQUESTED);
                }
            }

            // Reached on every non-throwing path, even when no trigger was started.
            mEngine.waitForChangeAeAfState();
        } catch (CamAccessException e) {
            // Both maker errors set SHUTDOWN and discard the request; only CamAccessException
            // passes its reason to the engine.
            Log.e("RCL/2.1.53/Request", "CamAccessException : " + e.getMessage());
            mEngine.handleCamAccessException(e.getReason());
            setNextState(Engine.State.SHUTDOWN);
            discard();
        } catch (InvalidOperationException e) {
            Log.e("RCL/2.1.53/Request", "InvalidOperationException : " + e.getMessage());
            setNextState(Engine.State.SHUTDOWN);
            discard();
        }
    }
}
