/*
 * Connects the current maker to the camera device for the configured camera id, building a
 * DeviceConfiguration from the connection info held by MakerHolder. That info must be stored
 * beforehand and is used once: it is cleared before connecting, so each connect needs fresh info.
 * The connect is attempted only while the camera context is running and the preview surface
 * exists. If either check fails or the maker throws, the request sets SHUTDOWN as the next state
 * and discards itself; on success it sets CONNECTED.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;
import android.util.Pair;

import com.samsung.android.camera.core2.CamDevice;
import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.container.DeviceConfiguration;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.camera.core2.maker.VideoMakerBase;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraContext;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettings;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class ConnectMakerRequest extends Request {
    ConnectMakerRequest(MakerHolder makerHolder, InternalEngine engine, RequestId id) {
        super(makerHolder, engine, id);
    }

    @Override
    void execute() {
        Log.i("CameraPerformance", "Maker - ConnectMakerRequest : Start[" + System.currentTimeMillis() + "]");
        CameraContext cameraContext = mEngine.getCameraContext();
        CameraSettings cameraSetting = cameraContext.getCameraSettings();

        MakerInterface maker = mMakerHolder.getCurrentMaker();
        CameraHolder cameraHolder = CameraHolder.instance(cameraContext.getApplicationContext());
        CamDevice camDevice = cameraHolder.getCameraDevice(cameraSetting.getCameraId());

        MakerConnectionInfo connectionInfo = mMakerHolder.getConnectionInfo();
        if (connectionInfo == null) {
            throw new RuntimeException("connectionInfo is null!");
        }

        DeviceConfiguration deviceConfig = new DeviceConfiguration();
        deviceConfig.setPreviewSurface(connectionInfo.getPreviewSurface());
        deviceConfig.setPictureCbImageSize(connectionInfo.getPictureSize());
        // Only video makers get a recorder surface; other makers connect with the preview surface
        // and picture size only.
        if (maker instanceof VideoMakerBase) {
            // Movie recording mode (Video maker)
            deviceConfig.setRecorderSurface(connectionInfo.getRecorderSurface());
        }

        // update previous camera id
        if (mMakerHolder.getPreviousCameraId() != cameraSetting.getCameraId()) {
            // The previous id starts at -1, so the first connect always records switching info.
            // For example, previous 0 and camera 1 gives Pair(0, 1), and previous then becomes 1,
            // so a later connect on camera 1 adds no switching info.
            connectionInfo.getParameters().setDeviceSwitchingInfo(new Pair<Integer, Integer>(mMakerHolder.getPreviousCameraId(), cameraSetting.getCameraId()));
            mMakerHolder.setPreviousCameraId(cameraSetting.getCameraId());
        }

        deviceConfig.setParameters(connectionInfo.getParameters());

        // Clear
        mMakerHolder.setConnectionInfo(null);

        // The connect call is skipped unless both conditions hold; the else branch logs both flags
        // so the log shows which one failed.
        if (cameraContext.isRunning() && mEngine.isPreviewSurfaceCreated()) {
            try {
                maker.connectCamDevice(camDevice,
                                       deviceConfig,
                                       mMakerHolder.getMakerStateCallback(),
                                       mMakerHolder.getCallbackHandler());
            } catch (CamAccessException exception) {
                Log.e("RCL/2.1.53/Request", "CamAccessException : " + exception.getMessage());
                // Access failures pass their reason to the engine before shutting down; the other
                // two exception types shut down without that report.
                mEngine.handleCamAccessException(exception.getReason());
                setNextState(Engine.State.SHUTDOWN);
                discard();
                return;
            } catch (InvalidOperationException | IllegalArgumentException e) {
                Log.e("RCL/2.1.53/Request", "InvalidOperationException / IllegalArgumentException : " + e.getMessage());
                setNextState(Engine.State.SHUTDOWN);
                discard();
                return;
            }

            // This is set once connectCamDevice returns; the connected or failed event is reported
            // separately through the state callback passed above.
            setNextState(Engine.State.CONNECTED);
        } else {
            Log.e("RCL/2.1.53/Request", "ConnectMakerRequest : isRunning = " + cameraContext.isRunning() + ", isPreviewSurfaceCreated = " + mEngine.isPreviewSurfaceCreated());
            setNextState(Engine.State.SHUTDOWN);
            discard();
            return;
        }
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState captureState) {
        return captureState == Engine.CaptureState.IDLE;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        // The request is accepted only while the engine is CONNECTING and capture is IDLE.
        return state == Engine.State.CONNECTING;
    }

    @Override
    void onInterrupt() {
        // An interrupted or timed-out connect ends at SHUTDOWN, the same as a failed one.
        setNextState(Engine.State.SHUTDOWN);
    }

    @Override
    void onTimeout() {
        setNextState(Engine.State.SHUTDOWN);
    }

    @Override
    boolean isBlockingRequest() {
        return true;
    }
}
