/*
 * Moves the engine to SHUTDOWN from any state: execute only sets SHUTDOWN as the next state, which
 * the queue applies in afterExecute, and both state checks always accept.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class ShutdownRequest extends Request {

    protected ShutdownRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        super(makerHolder, engine, requestId);
    }

    @Override
    void execute() {
        setNextState(Engine.State.SHUTDOWN);
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState state) {
        return true;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return true;
    }
}
