/*
 * Starts the repeating preview on the current maker once the engine is CONNECTED and idle, then
 * moves the engine to PREVIEWING. Either camera exception sends the engine to SHUTDOWN and
 * discards the request, and interruption or timeout also leads to SHUTDOWN. The request reports
 * itself as blocking. The sequence number returned by the maker goes to the request event
 * listener.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

public class StartPreviewRequest extends Request {
    @Override
    void execute() {
        MakerInterface maker = mMakerHolder.getCurrentMaker();
    
        // Stays 0 only if the call below throws, and in that case the method returns before the
        // number is used.
        int seqNumber = 0;
        try
        {
            Log.i("CameraPerformance", "Device - StartPreviewRequest : Start[" + System.currentTimeMillis() + "]");
            seqNumber = maker.startPreviewRepeating();
        } catch (CamAccessException e) {
            Log.e("RCL/2.1.53/Request","CamAccessException : " +  e.getMessage());
            // Only the access failure forwards its reason to the engine; the invalid-operation
            // path below just shuts down.
            mEngine.handleCamAccessException(e.getReason());
            setNextState(Engine.State.SHUTDOWN);
            discard();
            return;
        } catch (InvalidOperationException e) {
            Log.e("RCL/2.1.53/Request","InvalidOperationException : " +  e.getMessage());
            setNextState(Engine.State.SHUTDOWN);
            discard();
            return;
        }
        // Notify only while an activity is attached
        if(mEngine.getCameraContext().getActivity() != null) {
            mEngine.getRequestEventListener().onStartPreviewRequested(seqNumber);
        }
        // Reached only after a successful start, so PREVIEWING is never set when the maker call
        // failed.
        setNextState(Engine.State.PREVIEWING);
    }

    @Override
    boolean isBlockingRequest()
    {
        return true;
    }

    @Override
    void onInterrupt() {
        setNextState(Engine.State.SHUTDOWN);
    }

    @Override
    void onTimeout()
    {
        setNextState(Engine.State.SHUTDOWN);
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.CONNECTED;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState state) {
        return state == Engine.CaptureState.IDLE;
    }

    StartPreviewRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        super(makerHolder, engine, requestId);
    }
}
