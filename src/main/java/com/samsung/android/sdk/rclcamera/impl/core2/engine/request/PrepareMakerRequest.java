/*
 * Builds the maker connection info while the engine is CONNECTING. It checks the configured
 * resolution against the capability's JPEG picture sizes and stores that size. Then it lets the
 * maker event listener adjust the info, adds the current preview surface and hands the result to
 * the maker holder.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Size;
import android.view.Surface;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettings;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

import java.util.List;

public class PrepareMakerRequest extends Request {

    PrepareMakerRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        super(makerHolder, engine, requestId);
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return (state == Engine.State.CONNECTING);
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState captureState) {
        return (captureState == Engine.CaptureState.IDLE);
    }

    @Override
    void execute() {

        CameraSettings cameraSettings = mEngine.getCameraContext().getCameraSettings();
        final MakerConnectionInfo connectionInfo = new MakerConnectionInfo();
        Size size = cameraSettings.getResolutionSizeByCameraResolution();

        List<Size> supportedPictureSizes = mEngine.getCapability().getAvailableJpegPictureSizes();

        // An unsupported size throws a RuntimeException out of execute instead of taking a
        // shutdown-and-discard path. The contains check relies on Size equality, so width and
        // height must both match.
        if (!supportedPictureSizes.contains(size)) {
            throw new RuntimeException("picture size is not supported - " + size.toString());
        }

        connectionInfo.setPictureSize(size);

        mEngine.getMakerEventListener().onConnectMakerPrepared(connectionInfo);

        // The preview surface is set after the listener has prepared the connection info
        Surface previewSurface = mEngine.getCurrentPreviewSurface();
        connectionInfo.setPreviewSurface(previewSurface);

        // Stored last, so the holder receives the info only after it holds both the picture size
        // and the preview surface.
        mMakerHolder.setConnectionInfo(connectionInfo);
    }
}
