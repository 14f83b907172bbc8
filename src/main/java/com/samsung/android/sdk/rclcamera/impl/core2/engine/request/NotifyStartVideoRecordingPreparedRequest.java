/*
 * Tells the generic event listener on the UI thread that video recording is prepared, and blocks
 * the request thread until that has run or two seconds pass. A timeout sets SHUTDOWN as the next
 * state and discards the request, while an interrupt only discards it. The request is accepted
 * only while the engine is previewing and capture is idle.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class NotifyStartVideoRecordingPreparedRequest extends Request {

    NotifyStartVideoRecordingPreparedRequest(MakerHolder makerHolder, InternalEngine engine, RequestId id) {
        super(makerHolder, engine, id);
    }

    @Override
    void execute() {
        CountDownLatch latch = new CountDownLatch(1);
        mEngine.postToUiThread(new Runnable() {
            @Override
            public void run() {
                if (mEngine != null && mEngine.getGenericEventListener() != null) {
                    mEngine.getGenericEventListener().onVideoRecordingPrepared();
                }
                // Counted down even when the engine or listener is missing, so the waiting thread
                // is released either way.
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
            // Unlike the timeout path, no next state is set here.
            discard();
        }
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState captureState) {
        return captureState == Engine.CaptureState.IDLE;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.PREVIEWING;
    }
}
