/*
 * Fills in the maker connection info for a video maker while the engine is connecting and no
 * capture is running. The current maker must be a VideoMakerBase; the configured video frame rate
 * becomes the maximum fps. The maker event listener then sees the info, the current preview
 * surface is added, and the result is stored in the maker holder.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.maker.VideoMakerBase;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettings;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

/** Maker 연결 사전 처리 */
class PrepareVideoMakerRequest extends Request {

    /**
     * Maker 연결 사전 처리 Request
     * @param makerHolder MakerHolder
     * @param engine Engine
     * @param requestId RequestId
     */
    PrepareVideoMakerRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        super(makerHolder, engine, requestId);
    }

    @Override
    void execute() {
        MakerInterface maker = mMakerHolder.getCurrentMaker();
        CameraSettings currentSettings = mEngine.getCameraContext().getCameraSettings();
        MakerConnectionInfo connInfo = new MakerConnectionInfo();
        // The check comes before anything is stored, so a non-video maker throws and leaves the
        // holder's connection info untouched.
        if (!(maker instanceof VideoMakerBase)) {
            throw new RuntimeException("this maker is not instanceof VideoMakerBase");
        }
        connInfo.setVideoMaxFps(currentSettings.getVideoFrameRate());
        // The listener is called before the preview surface is set, so at that point the info
        // carries the maximum fps but no surface from this method.
        mEngine.getMakerEventListener().onConnectMakerPrepared(connInfo);
        connInfo.setPreviewSurface(mEngine.getCurrentPreviewSurface());
        mMakerHolder.setConnectionInfo(connInfo);
    }

    /**
     * Only accepted while the engine state is CONNECTING and the capture state is IDLE.
     */
    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.CONNECTING;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState currentCaptureState) {
        return currentCaptureState == Engine.CaptureState.IDLE;
    }
}
