/*
 * Checks once, when executed, whether the engine's preview surface exists, and that result decides
 * whether the request blocks. It blocks only if the surface was not yet created. The request runs
 * only while CONNECTING and idle, and an interrupt or timeout shuts the engine down.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class WaitPreviewSurfaceRequest extends Request {
    /**
     * Starts false and is set in execute, so isBlockingRequest depends on execute having run
     * first.
     */
    private boolean mIsSurfaceCreated = false;

    @Override

    void execute() {
        mIsSurfaceCreated = mEngine.isPreviewSurfaceCreated();
        Log.v("RCL/2.1.53/Request","WaitPreviewSurfaceRequest : " + mIsSurfaceCreated);
    }

    @Override
    boolean isBlockingRequest()
    {
        return !mIsSurfaceCreated;
    }

    @Override
    void onInterrupt() {
        setNextState(Engine.State.SHUTDOWN);
    }

    @Override
    void onTimeout() {
        setNextState(Engine.State.SHUTDOWN);
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.CONNECTING;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState state) {
        return state == Engine.CaptureState.IDLE;
    }

    WaitPreviewSurfaceRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        super(makerHolder, engine, requestId);
    }
}
