/*
 * Uses the same UI-thread handoff as the completed notice, but for the prepared step. It is
 * allowed only in the IDLE engine state, passes the target camera ID to onSwitchCameraPrepared,
 * and waits on a one-count latch for at most two seconds. A timeout and an interruption both set
 * SHUTDOWN as the next state and discard the request.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class NotifySwitchCameraPreparedRequest extends Request {

    /**
     * Camera ID passed unchanged to the listener; it is set at construction and read later on the
     * UI thread.
     */
    private int mCameraId;

    NotifySwitchCameraPreparedRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId, int cameraId) {
        super(makerHolder, engine, requestId);
        mCameraId = cameraId;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.IDLE;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState captureState) {
        return (captureState == Engine.CaptureState.IDLE) || (captureState == Engine.CaptureState.BACKGROUND_RECORDING);
    }

    @Override
    void execute() {
        final CountDownLatch latch = new CountDownLatch(1);
        mEngine.postToUiThread(new Runnable() {
            @Override
            public void run() {
                if ((mEngine != null) && (mEngine.getGenericEventListener() != null)) {
                    mEngine.getGenericEventListener().onSwitchCameraPrepared(mCameraId);
                }
                // Counted down whether or not a listener exists, so a missing listener does not
                // make the wait time out.
                latch.countDown();
            }
        });
        try {
            if (!latch.await(2L, TimeUnit.SECONDS)) {
                Log.e("RCL/2.1.53/Request", "This request was not handled in UI thread within UI_THREAD_WAIT_TIME_OUT");
                setNextState(Engine.State.SHUTDOWN);
                discard();
            }
        } catch (InterruptedException e) {
            Log.e("RCL/2.1.53/Request", "InterruptedException is occurred");
            setNextState(Engine.State.SHUTDOWN);
            discard();
        }
    }
}
