/*
 * Takes a single still picture while previewing with the capture state at PREPARING; the capture
 * state begins at CAPTURING. The JPEG orientation is written to the maker settings before
 * takePicture, and on success onSingleCaptureStarted is posted to the UI thread. Either camera
 * exception, and also an interrupt, returns the capture state to IDLE and shuts the engine down.
 * The request is blocking and keeps the base class's timeout.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.MakerPublicKey;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class TakePictureRequest extends Request {
    @Override
    void execute() {
        MakerInterface maker = mMakerHolder.getCurrentMaker();

        // Written before takePicture is called, so the picture request is made after the
        // orientation computed at this moment is in the settings.
        mMakerHolder.getMakerPublicSettings().set(MakerPublicKey.REQUEST_JPEG_ORIENTATION,
                mEngine.calculateOrientationForPicture());

        Log.i("CameraPerformance", "Capture - TakePictureRequest : Start[" + System.currentTimeMillis() + "]");

        try {
            maker.takePicture();
        } catch (CamAccessException e) {
            Log.e("RCL/2.1.53/Request","CamAccessException : " +  e.getMessage());
            mEngine.handleCamAccessException(e.getReason());

            setNextCaptureState(Engine.CaptureState.IDLE);
            setNextState(Engine.State.SHUTDOWN);
            discard();
            return;
        } catch (InvalidOperationException e) {
            Log.e("RCL/2.1.53/Request","InvalidOperationException : " +  e.getMessage());
            setNextCaptureState(Engine.CaptureState.IDLE);
            setNextState(Engine.State.SHUTDOWN);
            discard();
            return;
        }

        // Only the start is announced here, and the capture state is left at CAPTURING.
        // WaitTakePictureCompletedRequest accepts CAPTURING and sets it back to IDLE.
        mEngine.postToUiThread(new Runnable() {
            @Override
            public void run() {
                if (mEngine.getSingleCaptureEventListener() != null) {
                    mEngine.getSingleCaptureEventListener().onSingleCaptureStarted();
                }
            }
        });
    }

    @Override
    void onInterrupt() {
        setNextCaptureState(Engine.CaptureState.IDLE);
        setNextState(Engine.State.SHUTDOWN);
    }

    @Override
    Engine.CaptureState getInitialCaptureState() {
        return Engine.CaptureState.CAPTURING;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.PREVIEWING;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState state) {
        return state == Engine.CaptureState.PREPARING;
    }

    @Override
    boolean isBlockingRequest()
    {
        return true;
    }

    /**
     * Overrides only to return the base value unchanged.
     */
    @Override
    int getBlockingRequestTimeOut() {
        return super.getBlockingRequestTimeOut();
    }

    TakePictureRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        super(makerHolder, engine, requestId);
    }
}
