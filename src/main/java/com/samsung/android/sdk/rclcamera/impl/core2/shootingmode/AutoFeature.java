/*
 * Describes the feature set of the auto shooting mode as constant answers. Every method returns a
 * literal and reads no state, device configuration or settings. Both fixed resolution getters
 * return null, the back camera id is 0 and the front camera id is -1. Still capture, burst, flash,
 * zoom, one-hand zoom, face detection, touch AE, AF and EV, tracking AF, filters, live HDR and
 * motion photo report true. Recording, palm detection, divided AE/AF, the AE/AWB and AWB locks,
 * audio focus handling and recording-preview-only report false.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.shootingmode;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.ShootingModeFeature;

class AutoFeature implements ShootingModeFeature {

    @Override
    public int getBackCameraId() {
        return 0;
    }

    @Override
    public String getFixedBackCameraResolution() {
        return null;
    }

    @Override
    public String getFixedFrontCameraResolution() {
        return null;
    }

    /**
     * A fixed -1 for the front camera, while the back camera uses id 0.
     */
    @Override
    public int getFrontCameraId() {
        return -1;
    }

    @Override
    public boolean isAeAfLockSupported() {
        return true;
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
        return true;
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
        return true;
    }

    @Override
    public boolean isPalmDetectionSupported() {
        return false;
    }

    /**
     * False here even though Auto reacts to the record key; that key only asks the context to
     * switch modes.
     */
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
        return true;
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
        return true;
    }

    @Override
    public boolean isUsingRecordingPreviewOnly() {
        return false;
    }

    @Override
    public boolean isZoomSupported() {
        return true;
    }
}
