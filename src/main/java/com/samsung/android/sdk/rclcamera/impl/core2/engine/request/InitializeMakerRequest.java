/*
 * Creates the beauty photo maker with the holder's callback handler and stores it as the holder's
 * current maker, ready for a later connect. Shooting mode ids 0 and 2 both select it. Any other id
 * throws IllegalArgumentException and leaves the current maker unchanged.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.camera.core2.MakerFactory;
import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class InitializeMakerRequest extends Request {
    private int mShootingModeId;

    InitializeMakerRequest(MakerHolder makerHolder, InternalEngine engine, RequestId id, int shootingModeId) {
        super(makerHolder, engine, id);
        mShootingModeId = shootingModeId;
    }

    @Override
    void execute() {
        Context context = mEngine.getCameraContext().getContext();
        Handler handler = mMakerHolder.getCallbackHandler();

        MakerInterface maker;
        switch (mShootingModeId) {
            // Modes 0 and 2 share one maker, so a new mode needs its own case here or it reaches
            // the exception.
            case 0:
            case 2:
                // Photo maker
                maker = MakerFactory.create(MakerFactory.MAKER_BEAUTY_PHOTO, handler, context);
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
        // Accepted in SHUTDOWN as well as CONNECTING, while the connect request accepts only
        // CONNECTING.
        return state == Engine.State.CONNECTING || state == Engine.State.SHUTDOWN;
    }
}
