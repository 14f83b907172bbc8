/*
 * A request that posts the shooting-mode completion callback to the UI thread and blocks the
 * calling thread until that callback has run. It is accepted only while previewing, and only while
 * capture is idle or recording in the background.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Tells the generic event listener, on the UI thread, that the shooting mode change queued before
 * this request has finished; the flag says whether the facing was switched with it.
 */
class NotifyChangeShootingModeCompleted extends Request {

    private final boolean mFacingSwitch;

    NotifyChangeShootingModeCompleted(MakerHolder makerHolder, InternalEngine engine, RequestId requestId, boolean facingSwitch) {
        super(makerHolder, engine, requestId);
        mFacingSwitch = facingSwitch;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.PREVIEWING;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState captureState) {
        return (captureState == Engine.CaptureState.IDLE) || (captureState == Engine.CaptureState.BACKGROUND_RECORDING);
    }

    @Override
    void execute() {
        // Lets execute wait for the UI thread; the count goes down even when no listener is set,
        // so a missing listener does not cause a timeout.
        final CountDownLatch latch = new CountDownLatch(1);
        mEngine.postToUiThread(new Runnable() {
            @Override
            public void run() {
                if ((mEngine != null) && (mEngine.getGenericEventListener() != null)) {
                    mEngine.getGenericEventListener().onChangeShootingModeCompleted(mFacingSwitch);
                }
                latch.countDown();
            }
        });
        try {
            // After 2 seconds without the callback the next state becomes SHUTDOWN and the request
            // is discarded; an interrupt only discards it.
            if (!latch.await(2L, TimeUnit.SECONDS)) {
                Log.e("RCL/2.1.53/Request", "This request was not handled in UI thread within UI_THREAD_WAIT_TIME_OUT");
                setNextState(Engine.State.SHUTDOWN);
                discard();
            }
        } catch (InterruptedException e) {
            Log.e("RCL/2.1.53/Request", "InterruptedException is occurred");
            discard();
        }
    }
}
