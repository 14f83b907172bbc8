/*
 * Resizes the preview surface for a resolution id while the engine is CONNECTING. The layout
 * rectangle and fixed surface size are first computed on the request thread. If the camera context
 * says a change is needed, the change itself is posted to the UI thread. The request thread then
 * blocks on two latches: one counted down by that runnable, and one handed to the engine through
 * setSizeChangeLatch. Each wait is capped at two seconds, and when no change is needed the request
 * is discarded at once.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.graphics.Rect;
import android.util.Log;
import android.util.Size;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraContext;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class ChangePreviewSurfaceSizeRequest extends Request {

    private static final String TAG = "RCL/2.1.53/Request";

    private int mResolutionId = 0;
    private CameraContext mCameraContext = null;

    ChangePreviewSurfaceSizeRequest(MakerHolder holder, InternalEngine engine, RequestId requestId, int resolutionId) {
        super(holder, engine, requestId);
        mResolutionId = resolutionId;
        // The context is captured at construction and reused by execute and the posted runnable.
        mCameraContext = mEngine.getCameraContext();
    }

    void execute() {
        Log.i("CameraPerformance", "Surface - ChangePreviewSurfaceSize : Start[" + System.currentTimeMillis() + "]");
        final Rect newPreviewSize = mCameraContext.calculatePreviewLayoutRect(mResolutionId);
        final Size newSurfaceSize = mCameraContext.calculateFixedSurfaceSize(newPreviewSize);
        if (mCameraContext.isChangePreviewSurfaceSizeRequired(newPreviewSize, newSurfaceSize)) {
            final CountDownLatch sizeChangeDoneLatch = new CountDownLatch(1);
            final CountDownLatch runnableDoneLatch = new CountDownLatch(1);

            mEngine.postToUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sizes are recomputed on the UI thread instead of reusing the final locals.
                    // The change is skipped when the activity is gone or the context is not
                    // running, but the latch is counted down either way so the waiting thread is
                    // released.
                    if (mEngine.getCameraContext().getActivity() != null && mCameraContext != null && mCameraContext.isRunning()) {
                        Rect previewSize = mCameraContext.calculatePreviewLayoutRect(mResolutionId);
                        Size calculatedSurfaceSize = mCameraContext.calculateFixedSurfaceSize(previewSize);
                        mCameraContext.changePreviewSurfaceSize(previewSize, calculatedSurfaceSize);
                    } else {
                        Log.d(TAG, "ChangePreviewSurfaceSize : ignore to set preview surface. Camera is not running");
                    }
                    runnableDoneLatch.countDown();
                }
            });

            // Nothing in this class counts this latch down, so without a signal through the engine
            // the second wait ends only at its timeout.
            mEngine.setSizeChangeLatch(sizeChangeDoneLatch);

            try {
                // wait up to 2 seconds until the runnable is done.
                Log.d(TAG, "Wait for preview size change runnable.");
                // The boolean result of await is ignored, so a timeout simply lets execution
                // continue.
                runnableDoneLatch.await(2L, TimeUnit.SECONDS);
                // wait up to 2 seconds until the texture view size is changed.
                Log.d(TAG, "Wait until Texture view size change.");
                sizeChangeDoneLatch.await(2L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Log.e(TAG, "InterruptedException is occurred");
                setNextState(Engine.State.SHUTDOWN);
                discard();
            }
            Log.i("CameraPerformance", "Surface - ChangePreviewSurfaceSize : End[" + System.currentTimeMillis() + "]");
        } else {
            Log.v(TAG, "Changing surface size is not required. Return.");
            // The request is discarded only on this path and on interruption, not after a
            // successful resize.
            discard();
            Log.i("CameraPerformance", "Surface - ChangePreviewSurfaceSize : End[" + System.currentTimeMillis() + "]");
        }
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState captureState) {
        return captureState == Engine.CaptureState.IDLE;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.CONNECTING;
    }
}
