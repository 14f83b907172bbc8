/*
 * Asks the current maker for a preview snapshot while previewing, both when idle and during
 * recording. The request is blocking. An InvalidOperationException shuts the engine down and
 * discards the request, and success changes no state.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class TakePreviewSnapShotRequest extends Request {
    @Override
    void execute() {
        try {
            MakerInterface maker = mMakerHolder.getCurrentMaker();
            maker.takePreviewSnapShot();
        } catch (InvalidOperationException e) {
            Log.e("RCL/2.1.53/Request","InvalidOperationException : " +  e.getMessage());
            setNextState(Engine.State.SHUTDOWN);
            discard();
            return;
        }
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        // Unlike TakeVideoSnapshotRequest, which needs RECORDING, this request also accepts the
        // IDLE capture state.
        return state == Engine.State.PREVIEWING;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState state) {
        return state == Engine.CaptureState.IDLE ||
            state == Engine.CaptureState.RECORDING;
    }

    @Override
    boolean isBlockingRequest()
    {
        return true;
    }

    TakePreviewSnapShotRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        super(makerHolder, engine, requestId);
    }
}
