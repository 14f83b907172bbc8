/*
 * Hands a switch-camera-completed notice to the generic event listener on the UI thread, and
 * blocks the request thread until that callback has run. It is allowed only when the engine is
 * OPENED and the capture state is IDLE or BACKGROUND_RECORDING. A one-count latch links the two
 * threads: the posted task counts it down, and the request thread waits on it for up to two
 * seconds.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class NotifySwitchCameraCompletedRequest extends Request {

    NotifySwitchCameraCompletedRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        super(makerHolder, engine, requestId);
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.OPENED;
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
                    mEngine.getGenericEventListener().onSwitchCameraCompleted();
                }
                // This runs even when no listener is set, so the wait below ends as soon as the
                // posted task runs.
                latch.countDown();
            }
        });
        try {
            // If two seconds pass without the countdown, await returns false, the engine gets
            // SHUTDOWN as its next state and the request is discarded.
            if (!latch.await(2L, TimeUnit.SECONDS)) {
                Log.e("RCL/2.1.53/Request", "This request was not handled in UI thread within UI_THREAD_WAIT_TIME_OUT");
                setNextState(Engine.State.SHUTDOWN);
                discard();
            }
        } catch (InterruptedException e) {
            // On interruption the request is discarded without setting a next state.
            Log.e("RCL/2.1.53/Request", "InterruptedException is occurred");
            discard();
        }
    }
}
