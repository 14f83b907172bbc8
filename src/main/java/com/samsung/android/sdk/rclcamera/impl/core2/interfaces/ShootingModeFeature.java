/*
 * Read-only feature flags and camera choices for a shooting mode: back and front camera ids, fixed
 * resolutions as strings, and booleans for focus, exposure, capture, recording and detection
 * features.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.interfaces;

public interface ShootingModeFeature {
    int getBackCameraId();
    int getFrontCameraId();
    /**
     * Resolutions are returned as String, not Size, so callers must parse them.
     */
    String getFixedBackCameraResolution();
    String getFixedFrontCameraResolution();
    boolean isUsingRecordingPreviewOnly();

    boolean isAwbLockRequired();
    boolean isAeAwbLockRequired();
    boolean isHandlingAudioFocus();

    // Focus
    boolean isTrackingAfSupported();
    boolean isTouchAfSupported();
    // Exposure
    boolean isTouchAeSupported();
    boolean isAeAfLockSupported();
    boolean isDivideAeAfSupported();
    boolean isTouchEvSupported();
    // Mode
    boolean isTakingPictureSupported();
    boolean isRecordingSupported();
    boolean isBurstCaptureSupported();
    boolean isExternalMemorySupported();
    boolean isFilterSupported();
    boolean isZoomSupported();
    boolean isMotionPhotoSupported();
    boolean isOneHandZoomSupported();

    boolean isFlashSupported();
    boolean isFaceDetectionSupported();
    boolean isIntelligentAssistantSupported();
    boolean isLiveHdrSupported();
    boolean isPalmDetectionSupported();
    boolean isBixbyVisionSupported();
    boolean isLowLightDetectionSupported();

    boolean isFloatingCameraButtonSupported();
}
