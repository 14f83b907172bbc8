/*
 * Triggers autofocus on the current maker and marks the engine's AF trigger state as REQUESTED,
 * then waits for the AE/AF state to change if that was asked for at construction. Camera access
 * and invalid operation errors discard the request and set SHUTDOWN as the next state; for camera
 * access errors, the reason is also passed to the engine.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class StartAutoFocusRequest extends Request {

    /**
     * When true, execute calls waitForChangeAeAfState before it returns, so the queue's single
     * worker starts no later request until that call returns.
     */
    private boolean mNeedToWaitAeAfState = false;

    StartAutoFocusRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId,
            boolean needToWaitAeAfState) {
        super(makerHolder, engine, requestId);

        mNeedToWaitAeAfState = needToWaitAeAfState;
    }

    @Override
    void execute() {
        MakerInterface maker = mMakerHolder.getCurrentMaker();

        try {
            maker.startAutoFocus();
            mEngine.changeAfTriggerState(InternalEngine.AeAfTriggerState.REQUESTED);
        } catch (CamAccessException e) {
            Log.e("RCL/2.1.53/Request", "CamAccessException : " + e.getMessage());
            mEngine.handleCamAccessException(e.getReason());
            setNextState(Engine.State.SHUTDOWN);
            discard();
            return;
        } catch (InvalidOperationException e) {
            Log.e("RCL/2.1.53/Request", "InvalidOperationException : " + e.getMessage());
            setNextState(Engine.State.SHUTDOWN);
            discard();
            return;
        }

        // Runs only after the trigger call above succeeded, so the worker waits on a trigger that
        // was actually sent.
        if (mNeedToWaitAeAfState) {
            mEngine.waitForChangeAeAfState();
        }
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState state) {
        return (state == Engine.CaptureState.IDLE || state == Engine.CaptureState.RECORDING || state == Engine.CaptureState.BACKGROUND_RECORDING);
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        // Runs only while previewing, in the idle capture state or either recording state.
        return state == Engine.State.PREVIEWING;
    }
}
