/*
 * A request that does no camera work of its own and only moves the engine state to CONNECTING. It
 * is allowed from OPENED, CONNECTED or PREVIEWING, and only while the capture state is IDLE.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

public class StartConnectingMakerRequest extends Request {
    @Override
    void execute() {
        // The state change is the whole effect; nothing is sent to the current maker here.
        setNextState(Engine.State.CONNECTING);
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        if (state == Engine.State.OPENED || state == Engine.State.CONNECTED || state == Engine.State.PREVIEWING) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState state) {
        return state == Engine.CaptureState.IDLE;
    }

    StartConnectingMakerRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        super(makerHolder, engine, requestId);
    }
}
