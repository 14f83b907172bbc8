/*
 * Fills the maker public settings with default preview controls once the engine is CONNECTED,
 * choosing the photo or video set by the current maker's type. After the defaults, it updates the
 * effect bit of the repeating request hint. It then passes the settings and capability to the
 * maker event listener, if one is set. Focus mode is written into the camera settings as well as
 * into the maker AF mode.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.util.Log;
import android.util.Range;

import com.samsung.android.camera.config.CameraDeviceConfig;
import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.MakerPublicKey;
import com.samsung.android.camera.core2.maker.PhotoMakerBase;
import com.samsung.android.camera.core2.maker.VideoMakerBase;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettings;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettingsBase;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Capability;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;
import com.samsung.android.sdk.rclcamera.impl.core2.util.MakerParameter;

public class PrepareStartPreviewRequest extends Request {

    PrepareStartPreviewRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        super(makerHolder, engine, requestId);
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.CONNECTED;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState captureState) {
        return captureState == Engine.CaptureState.IDLE;
    }

    @Override
    void execute() {

        MakerInterface maker = mMakerHolder.getCurrentMaker();

        MakerPublicSettings makerPublicSettings = mMakerHolder.getMakerPublicSettings();
        mEngine.getCameraContext().getCameraSettings();
        Capability capability = mEngine.getCapability();

        // A maker that is neither a photo nor a video base gets no defaults, only the hint update
        // below.
        if (maker instanceof PhotoMakerBase) {

            setDefaultCameraPreviewSettings(makerPublicSettings, capability);

        } else if (maker instanceof VideoMakerBase) {

            setDefaultRecordingPreviewSettings(makerPublicSettings, capability);
        }

        // Maker hint control after default setting
        setRequestHint(makerPublicSettings, capability);

        if (mEngine.getMakerEventListener() != null) {
            mEngine.getMakerEventListener().onStartPreviewPrepared(makerPublicSettings, capability);
        }

        Log.i("CameraPerformance", "Device - PrepareStartPreviewRequest : End[" + System.currentTimeMillis() + "]");
    }

    /**
     * Photo preview defaults: AE mode from the flash setting, AE and AWB unlocked, a 15 to 30 fps
     * range, a focus mode chosen from capability, metering code 0, a crop region when zoom
     * applies, flash mode 0 and a flip mode.
     */
    private void setDefaultCameraPreviewSettings(MakerPublicSettings makerPublicSettings, Capability capability) {

        CameraSettings cameraSettings = mEngine.getCameraContext().getCameraSettings();

        // AE mode control
        int aeMode = MakerParameter.getAeModeByFlashSetting(cameraSettings.getFlash(),
                                                            false);
        makerPublicSettings.set(MakerPublicKey.REQUEST_CONTROL_AE_MODE, aeMode);

        // AE lock control
        makerPublicSettings.set(MakerPublicKey.REQUEST_CONTROL_AE_LOCK, false);

        // AWB lock control
        makerPublicSettings.set(MakerPublicKey.REQUEST_CONTROL_AWB_LOCK, false);

        // AE target fps range control
        makerPublicSettings.set(MakerPublicKey.REQUEST_CONTROL_AE_TARGET_FPS_RANGE,
                                new Range<Integer>(15, 30));

        // Focus mode control
        if (capability.isCafSupported()) {
            // Continuous AF gives focus mode 4; without it, supported AF gives 1 and no AF gives
            // 0.
            cameraSettings.setFocusMode(4);
        } else {
            cameraSettings.setFocusMode(capability.isAfSupported() ? 1 : 0);
        }

        // The focus mode just stored is read back and mapped, so the camera settings and the maker
        // AF mode agree.
        int afMode = MakerParameter.getAfMode(cameraSettings.getFocusMode());
        makerPublicSettings.set(MakerPublicKey.REQUEST_CONTROL_AF_MODE, afMode);

        // Phase auto focus control
        if (capability.isPhaseAfSupported()) {
            makerPublicSettings.set(MakerPublicKey.SEM_REQUEST_PHASE_AF_MODE, 1);
        }

        int meteringMode = MakerParameter.getExposureMetering(0);
        makerPublicSettings.set(MakerPublicKey.SEM_REQUEST_METERING_MODE, meteringMode);

        int zoom;
        // Facing 0 takes the default zoom value, and any other facing takes the current zoom
        // value.
        if (cameraSettings.getCameraFacing() == 0) {
            zoom = cameraSettings.getDefaultValue(CameraSettingsBase.Key.ZOOM_VALUE);
        } else {
            zoom = cameraSettings.getZoomValue();
        }

        // The crop region is set only when max digital zoom exceeds 1.0 and the chosen zoom is
        // above 0. For example, max zoom 4.0 with zoom 0 leaves it unset.
        if (capability.getScalerAvailableMaxDigitalZoom() > 1.0F && zoom > 0) {
            makerPublicSettings.set(MakerPublicKey.REQUEST_SCALER_CROP_REGION, mEngine.getScalerCropRegion());
        }

        // Flash mode control
        makerPublicSettings.set(MakerPublicKey.REQUEST_FLASH_MODE, 0);

        // Scaler flip mode control
        int selfFlip;
        // Only facing 0 uses the stored self-flip value; other facings pass 0.
        if (cameraSettings.getCameraFacing() == 0) {
            selfFlip = cameraSettings.getSelfFlip();
        } else {
            selfFlip = 0;
        }
        makerPublicSettings.set(MakerPublicKey.SEM_REQUEST_SCALER_FLIP_MODE, MakerParameter.getScalerFlipMode(selfFlip));
    }

    /**
     * Video preview defaults. Unlike the photo set, they use a fixed fps range from the video
     * frame rate, continuous AF and phase AF gated by the build config, metering chosen by facing,
     * and no flip mode.
     */
    private void setDefaultRecordingPreviewSettings(MakerPublicSettings makerPublicSettings, Capability capability) {

        CameraSettings cameraSettings = mEngine.getCameraContext().getCameraSettings();
        int facing = cameraSettings.getCameraFacing();

        // AE mode control
        int aeMode = MakerParameter.getAeModeByFlashSetting(cameraSettings.getFlash(),
                                                            false);
        makerPublicSettings.set(MakerPublicKey.REQUEST_CONTROL_AE_MODE, aeMode);

        // AE lock control
        makerPublicSettings.set(MakerPublicKey.REQUEST_CONTROL_AE_LOCK, false);

        // AWB lock control
        makerPublicSettings.set(MakerPublicKey.REQUEST_CONTROL_AWB_LOCK, false);

        // AE target fps range control
        int videoFrameRate;
        // A frame rate of -1 falls back to 15, giving the range 15 to 15; a rate of 30 gives 30 to
        // 30.
        if (cameraSettings.getVideoFrameRate() == -1) {
            videoFrameRate = 15;
        } else {
            videoFrameRate = cameraSettings.getVideoFrameRate();
        }

        makerPublicSettings.set(MakerPublicKey.REQUEST_CONTROL_AE_TARGET_FPS_RANGE,
                                new Range<Integer>(videoFrameRate, videoFrameRate));

        // Focus mode control
        if (CameraDeviceConfig.RECORDING_CAF_ENABLED && capability.isCafSupported()) {
            // Requires both the config flag and capability support; this path uses mode 3, whereas
            // the photo path uses 4.
            cameraSettings.setFocusMode(3);
        } else {
            cameraSettings.setFocusMode(capability.isAfSupported() ? 1 : 0);
        }

        int afMode = MakerParameter.getAfMode(cameraSettings.getFocusMode());
        makerPublicSettings.set(MakerPublicKey.REQUEST_CONTROL_AF_MODE, afMode);

        // Phase auto focus control
        if (CameraDeviceConfig.PHASE_AF_ENABLED && capability.isPhaseAfSupported()) {
            makerPublicSettings.set(MakerPublicKey.SEM_REQUEST_PHASE_AF_MODE, 1);
        }

        int meteringMode;
        // Facing 1 uses metering code 1 and any other facing uses code 0, before mapping.
        if (facing == 1) {
            meteringMode = 1;
        } else {
            meteringMode = 0;
        }
        makerPublicSettings.set(MakerPublicKey.SEM_REQUEST_METERING_MODE, MakerParameter.getExposureMetering(meteringMode));

        int zoom;
        if (cameraSettings.getCameraFacing() == 0) {
            zoom = cameraSettings.getDefaultValue(CameraSettingsBase.Key.ZOOM_VALUE);
        } else {
            zoom = cameraSettings.getZoomValue();
        }

        if (capability.getScalerAvailableMaxDigitalZoom() > 1.0F && zoom > 0) {
            makerPublicSettings.set(MakerPublicKey.REQUEST_SCALER_CROP_REGION, mEngine.getScalerCropRegion());
        }

        // Flash mode control
        makerPublicSettings.set(MakerPublicKey.REQUEST_FLASH_MODE, 0);
    }

    /**
     * Sets or clears bit 0 of the repeating request hint, depending on whether the effect
     * processor is active, and keeps the other bits. For example, hint 6 (binary 110) becomes 7
     * when the processor is active, and 7 becomes 6 when it is not.
     */
    private void setRequestHint(MakerPublicSettings makerPublicSettings, Capability capability) {
        int previousHint = makerPublicSettings.get(MakerPublicKey.SEM_REQUEST_CONTROL_REPEATING_REQUEST_HINT);
        int newHint;

        if (mEngine.isEffectProcessorActivated()) {
            // Set the effect hint bit
            newHint = previousHint | 1;
        } else {
            // Clear the effect hint bit
            newHint = previousHint & ~1;
        }


        // Writes and logs only when the hint changes, so a run with an unchanged effect state
        // leaves the setting alone.
        if (previousHint != newHint) {
            makerPublicSettings.set(MakerPublicKey.SEM_REQUEST_CONTROL_REPEATING_REQUEST_HINT, newHint);
            Log.v("RCL/2.1.53/Request", "Request hint : Current flag = " + Integer.toBinaryString(previousHint) + ", New flag = " + Integer.toBinaryString(newHint));
        }
    }
}
