/*
 * Abandons an active recording by restarting the maker's preview repeating request. The request
 * overrides its initial capture state with STOPPING. The finally block always posts
 * onVideoRecordingFinished to the UI thread and sets the capture state back to IDLE, even when the
 * restart fails and the engine goes to SHUTDOWN. The recording listener's onRecordingCancelled is
 * then called on the executing thread.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class CancelVideoRecordingRequest extends Request {

    private static final String TAG = "RCL/2.1.53/Request";

    CancelVideoRecordingRequest(MakerHolder holder, InternalEngine engine, RequestId requestId) {
        super(holder, engine, requestId);
    }

    void execute() {
        MakerInterface maker = mMakerHolder.getCurrentMaker();

        try {
            maker.startPreviewRepeating();
        } catch (CamAccessException e) {
            Log.e(TAG, "CamAccessException : " + e.getMessage());
            mEngine.handleCamAccessException(e.getReason());
            setNextState(Engine.State.SHUTDOWN);
            discard();
        } catch (InvalidOperationException e) {
            Log.e(TAG, "InvalidOperationException : " + e.getMessage());
            setNextState(Engine.State.SHUTDOWN);
            discard();
        } finally {
            // The generic listener gets the event later on the UI thread, possibly after execute
            // has returned; the null checks cover the engine or listener being gone by then.
            mEngine.postToUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEngine != null && mEngine.getGenericEventListener() != null) {
                        mEngine.getGenericEventListener().onVideoRecordingFinished();
                    }
                }
            });
            setNextCaptureState(Engine.CaptureState.IDLE);
        }

        // Reached whether or not an exception was caught, because the catch branches do not
        // return.
        mEngine.getRecordingEventListener().onRecordingCancelled();
    }

    @Override
    Engine.CaptureState getInitialCaptureState() {
        // Starts the request in STOPPING; the finally block in execute later sets IDLE.
        return Engine.CaptureState.STOPPING;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState captureState) {
        // Only a foreground or background recording can be cancelled.
        return captureState == Engine.CaptureState.RECORDING || captureState == Engine.CaptureState.BACKGROUND_RECORDING;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.PREVIEWING;
    }
}
