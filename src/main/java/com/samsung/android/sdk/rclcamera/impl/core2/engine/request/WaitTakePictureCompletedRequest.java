/*
 * Runs while a picture is CAPTURING in the PREVIEWING state and sets the capture state back to
 * IDLE. It is blocking, reports itself as not interruptible, and maps an interrupt to SHUTDOWN.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class WaitTakePictureCompletedRequest extends Request {
    @Override
    void execute() {
        // This is the step that clears the CAPTURING state left by TakePictureRequest after its
        // takePicture call.
        setNextCaptureState(Engine.CaptureState.IDLE);
    }

    @Override
    void onInterrupt() {
        setNextState(Engine.State.SHUTDOWN);
    }

    // Can't be interrupted
    @Override
    boolean isInterruptibleRequest() {
        return false;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.PREVIEWING;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState state) {
        return state == Engine.CaptureState.CAPTURING;
    }

    @Override
    boolean isBlockingRequest()
    {
        return true;
    }

    WaitTakePictureCompletedRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        super(makerHolder, engine, requestId);
    }
}
