/*
 * Reports a fixed set of capabilities for the selfie mode (id 2 in the provider). The provider
 * returns these answers while selfie is current, and a RecordingFeature consults them when
 * recording is entered from selfie. The class holds no state, and every method returns a constant.
 * Front camera id is 1, back camera id is -1 and fixed resolutions are null. Recording, zoom,
 * one-hand zoom, touch AE, tracking AF and flash are reported unsupported, while picture taking,
 * burst capture, motion photo, palm detection, filters and touch AF/EV are supported.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.shootingmode;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.ShootingModeFeature;

/**
 * Maintains the supportability of various features corresponding to the Selfie Shooting Mode.
 */
class SelfieFeature implements ShootingModeFeature {
    @Override
    public int getBackCameraId() {
        return -1;
    }

    @Override
    public String getFixedBackCameraResolution() {
        return null;
    }

    @Override
    public String getFixedFrontCameraResolution() {
        return null;
    }

    @Override
    public int getFrontCameraId() {
        return 1;
    }

    @Override
    public boolean isAeAfLockSupported() {
        return false;
    }

    @Override
    public boolean isAeAwbLockRequired() {
        return false;
    }

    @Override
    public boolean isAwbLockRequired() {
        return false;
    }

    @Override
    public boolean isBixbyVisionSupported() {
        return true;
    }

    @Override
    public boolean isBurstCaptureSupported() {
        return true;
    }

    @Override
    public boolean isDivideAeAfSupported() {
        return false;
    }

    @Override
    public boolean isExternalMemorySupported() {
        // These constants also reach a RecordingFeature that wraps this object: recording entered
        // from selfie reports external memory and filter support as true, and tracking AF,
        // recording-preview-only and zoom as false.
        return true;
    }

    @Override
    public boolean isFaceDetectionSupported() {
        return true;
    }

    @Override
    public boolean isFilterSupported() {
        return true;
    }

    @Override
    public boolean isFlashSupported() {
        return false;
    }

    @Override
    public boolean isFloatingCameraButtonSupported() {
        return true;
    }

    @Override
    public boolean isHandlingAudioFocus() {
        return false;
    }

    @Override
    public boolean isIntelligentAssistantSupported() {
        return true;
    }

    @Override
    public boolean isLiveHdrSupported() {
        return true;
    }

    @Override
    public boolean isLowLightDetectionSupported() {
        return true;
    }

    @Override
    public boolean isMotionPhotoSupported() {
        return true;
    }

    @Override
    public boolean isOneHandZoomSupported() {
        return false;
    }

    @Override
    public boolean isPalmDetectionSupported() {
        return true;
    }

    @Override
    public boolean isRecordingSupported() {
        return false;
    }

    @Override
    public boolean isTakingPictureSupported() {
        return true;
    }

    @Override
    public boolean isTouchAeSupported() {
        return false;
    }

    @Override
    public boolean isTouchAfSupported() {
        return true;
    }

    @Override
    public boolean isTouchEvSupported() {
        return true;
    }

    @Override
    public boolean isTrackingAfSupported() {
        return false;
    }

    @Override
    public boolean isUsingRecordingPreviewOnly() {
        return false;
    }

    @Override
    public boolean isZoomSupported() {
        return false;
    }
}
