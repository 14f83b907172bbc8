/*
 * Takes a still picture during recording, only while PREVIEWING with the capture state at
 * RECORDING. It writes the JPEG orientation to the maker settings and calls takePicture on the
 * current maker. Camera exceptions set SHUTDOWN and discard the request. Success changes no state,
 * so the capture state stays RECORDING. The request is blocking and reports itself as not
 * interruptible.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.MakerPublicKey;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class TakeVideoSnapshotRequest extends Request {
    @Override
    void execute() {
        MakerInterface maker = mMakerHolder.getCurrentMaker();

        // Pass rotation angle to the maker
        MakerPublicSettings settings = mMakerHolder.getMakerPublicSettings();
        mMakerHolder.getMakerPublicSettings().set(MakerPublicKey.REQUEST_JPEG_ORIENTATION,
                mEngine.calculateOrientationForPicture());
        try {
            maker.takePicture();
        } catch (CamAccessException e) {
            Log.e("RCL/2.1.53/Request","CamAccessException : " +  e.getMessage());
            mEngine.handleCamAccessException(e.getReason());
            setNextState(Engine.State.SHUTDOWN);
            discard();
        } catch (InvalidOperationException e) {
            Log.e("RCL/2.1.53/Request","InvalidOperationException : " +  e.getMessage());
            setNextState(Engine.State.SHUTDOWN);
            discard();
        }
    }

    @Override
    void onInterrupt() {
        // Sets the capture state to IDLE, not back to RECORDING, together with SHUTDOWN.
        setNextCaptureState(Engine.CaptureState.IDLE);
        setNextState(Engine.State.SHUTDOWN);
    }

    // Can't be interrupted
    @Override
    boolean isInterruptibleRequest()
    {
        return false;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.PREVIEWING;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState state) {
        // Returns false for BACKGROUND_RECORDING, unlike StopVideoRecordingRequest, which accepts
        // both recording states.
        return state == Engine.CaptureState.RECORDING;
    }

    @Override
    boolean isBlockingRequest()
    {
        return true;
    }

    TakeVideoSnapshotRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        super(makerHolder, engine, requestId);
    }
}
