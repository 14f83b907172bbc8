/*
 * Applies the engine's public maker settings to the current maker while the engine is previewing.
 * The supplied updater edits the shared settings object taken from the maker holder. Only when the
 * updater reports a change does execute call applySettings and pass the returned request id to the
 * engine's request event listener. An access or invalid-operation failure moves the engine to
 * SHUTDOWN and discards the request.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class ApplySettingsRequest extends Request {

    private static final String TAG = "RCL/2.1.53/Request";

    /**
     * Edits the maker public settings in place and returns whether anything needs applying; it is
     * set once by the constructor.
     */
    private InternalEngine.MakerPublicSettingsUpdater mUpdater = null;

    ApplySettingsRequest(MakerHolder holder, InternalEngine engine, RequestId requestId, InternalEngine.MakerPublicSettingsUpdater updater) {
        super(holder, engine, requestId);
        mUpdater = updater;
    }

    @Override
    void execute() {
        // A false result skips applySettings entirely, so no request id is issued and the listener
        // is not notified.
        if (mUpdater.update(mMakerHolder.getMakerPublicSettings())) {

            MakerInterface maker = mMakerHolder.getCurrentMaker();

            // Holds the id returned by applySettings; the listener sees it only after a successful
            // call.
            int vddk_requestId = 0;
            try {
                vddk_requestId = maker.applySettings();
            } catch (CamAccessException e) {
                Log.e(TAG, "CamAccessException : " + e.getMessage());
                // The failure reason goes to the engine before shutdown. Both catch branches
                // return early, so onApplySettingsRequested is never reported for a failed apply.
                mEngine.handleCamAccessException(e.getReason());
                setNextState(Engine.State.SHUTDOWN);
                discard();
                return;
            } catch (InvalidOperationException e) {
                Log.e(TAG, "InvalidOperationException : " + e.getMessage());
                setNextState(Engine.State.SHUTDOWN);
                discard();
                return;
            }

            mEngine.getRequestEventListener().onApplySettingsRequested(vddk_requestId);
        } else {
            Log.w(TAG, "ApplySettingsRequest : Returned, no need to update maker public settings");
        }
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState captureState) {
        // Accepted while idle, recording in the foreground or background, or preparing. CAPTURING
        // is not listed, so settings cannot be applied during a still capture.
        return captureState == Engine.CaptureState.IDLE || captureState == Engine.CaptureState.RECORDING
                || captureState == Engine.CaptureState.BACKGROUND_RECORDING || captureState == Engine.CaptureState.PREPARING;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.PREVIEWING;
    }
}
