/*
 * Answers feature-support queries for recording mode (id 1 in the provider). Most answers are
 * fixed values, but five queries are passed through to the feature of the mode that was active
 * before recording: external memory, filter, tracking AF, recording-preview-only and zoom. The
 * provider builds an instance around its current feature when recording is entered, so those
 * answers follow the mode the user came from; for example, coming from SelfieFeature,
 * isZoomSupported yields false. Recording, picture taking, live HDR, one-hand zoom and touch
 * AE/AF/EV are reported supported, while flash, burst capture and motion photo are not.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.shootingmode;

import android.util.Log;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.ShootingModeFeature;

/**
 * Maintains the supportability of various features corresponding to the Recording Shooting Mode.
 */
class RecordingFeature implements ShootingModeFeature {
    private static final String TAG = "RCL/2.1.53/" + RecordingFeature.class.getSimpleName();
    /**
     * Feature of the preceding mode, set once in the constructor and never reassigned, so the
     * delegated answers stay tied to that one feature for this instance's lifetime.
     */
    private ShootingModeFeature mPreviousShootingModeFeature = null;

    /**
     * A null predecessor is only logged and still stored, so any of the five delegating queries
     * would then throw NullPointerException.
     */
    RecordingFeature(ShootingModeFeature previousShootingModeFeature) {
        if (previousShootingModeFeature == null) {
            Log.e(TAG, "Error - previousShootingModeFeature is null");
        }
        mPreviousShootingModeFeature = previousShootingModeFeature;
    }

    @Override
    public int getBackCameraId() {
        // Both camera id queries return -1 here, unlike SelfieFeature, which reports front camera
        // id 1.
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
        return -1;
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
        return false;
    }

    @Override
    public boolean isBurstCaptureSupported() {
        return false;
    }

    @Override
    public boolean isDivideAeAfSupported() {
        return false;
    }

    @Override
    public boolean isExternalMemorySupported() {
        // Delegated: the answer is whatever the mode recording was entered from reports, not a
        // value fixed for recording.
        return mPreviousShootingModeFeature.isExternalMemorySupported();
    }

    @Override
    public boolean isFaceDetectionSupported() {
        return true;
    }

    @Override
    public boolean isFilterSupported() {
        return mPreviousShootingModeFeature.isFilterSupported();
    }

    @Override
    public boolean isFlashSupported() {
        return false;
    }

    @Override
    public boolean isFloatingCameraButtonSupported() {
        return false;
    }

    @Override
    public boolean isHandlingAudioFocus() {
        return false;
    }

    @Override
    public boolean isIntelligentAssistantSupported() {
        return false;
    }

    @Override
    public boolean isLiveHdrSupported() {
        return true;
    }

    @Override
    public boolean isLowLightDetectionSupported() {
        return false;
    }

    @Override
    public boolean isMotionPhotoSupported() {
        return false;
    }

    @Override
    public boolean isOneHandZoomSupported() {
        return true;
    }

    @Override
    public boolean isPalmDetectionSupported() {
        return false;
    }

    @Override
    public boolean isRecordingSupported() {
        return true;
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
        return mPreviousShootingModeFeature.isTrackingAfSupported();
    }

    @Override
    public boolean isUsingRecordingPreviewOnly() {
        return mPreviousShootingModeFeature.isUsingRecordingPreviewOnly();
    }

    @Override
    public boolean isZoomSupported() {
        return mPreviousShootingModeFeature.isZoomSupported();
    }
}
