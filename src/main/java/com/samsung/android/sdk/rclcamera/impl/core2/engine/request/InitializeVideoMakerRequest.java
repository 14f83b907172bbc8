/*
 * Creates the video maker with the holder's callback handler and stores it in the holder as the
 * current maker. Only shooting mode id 1 is accepted; any other id throws IllegalArgumentException
 * before the holder is touched. Because the stored maker is a video maker, a later connect adds
 * the recorder surface to the device configuration.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.camera.core2.MakerFactory;
import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class InitializeVideoMakerRequest extends Request {
    private int mShootingModeId;

    InitializeVideoMakerRequest(MakerHolder makerHolder, InternalEngine engine, RequestId id, int shootingModeId) {
        super(makerHolder, engine, id);
        mShootingModeId = shootingModeId;
    }

    @Override
    void execute() {
        Context context = mEngine.getCameraContext().getContext();
        Handler handler = mMakerHolder.getCallbackHandler();

        MakerInterface maker;
        switch (mShootingModeId) {
            case 1:
                // Video maker
                maker = MakerFactory.create(MakerFactory.MAKER_VIDEO, handler, context);
                // Replaces any maker set earlier; setCurrentMaker rejects null.
                mMakerHolder.setCurrentMaker(maker);
                break;
            default:
                throw new IllegalArgumentException("Invalid shootingMode ID : " + mShootingModeId);
        }

    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState captureState) {
        return captureState == Engine.CaptureState.IDLE;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.CONNECTING || state == Engine.State.SHUTDOWN;
    }
}
