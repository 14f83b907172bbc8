/*
 * Stops the current maker's repeating request while previewing with no capture active, and returns
 * the engine to CONNECTED. Either camera exception sets SHUTDOWN instead. Unlike the start
 * requests, this one does not call discard on failure.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class StopPreviewRequest extends Request {
    @Override
    void execute() {
        MakerInterface maker = mMakerHolder.getCurrentMaker();
        try {
            maker.stopRepeating();
        } catch (CamAccessException e) {
            Log.e("RCL/2.1.53/Request","CamAccessException : " +  e.getMessage());
            // The access failure's reason is forwarded to the engine before the state is set to
            // SHUTDOWN.
            mEngine.handleCamAccessException(e.getReason());
            setNextState(Engine.State.SHUTDOWN);
            return;
        } catch (InvalidOperationException e) {
            Log.e("RCL/2.1.53/Request","InvalidOperationException : " +  e.getMessage());
            setNextState(Engine.State.SHUTDOWN);
            return;
        }
        // Only reached when stopRepeating returned normally, since both catch blocks return.
        setNextState(Engine.State.CONNECTED);
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.PREVIEWING;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState state) {
        return state == Engine.CaptureState.IDLE;
    }

    StopPreviewRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        super(makerHolder, engine, requestId);
    }
}
