package com.samsung.android.sdk.rclcamera.impl.core2.interfaces;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.Size;

/**
 * Extends ActivityContext with camera state, handlers, preview layout, shooting mode and sounds
 * for components that need the whole camera context.
 */
public interface CameraContext extends ActivityContext {
    /**
     * The low memory levels are ordered, with critical one step above warning.
     */
    int LOW_MEMORY_CRITICAL = 11;
    int LOW_MEMORY_WARNING = 10;

    interface PreviewLayoutChangedListener {
        void onPreviewLayoutChanged();
    }

    /**
     * Describes the limits and output a calling app asked for when the camera is launched to
     * attach a capture.
     */
    interface AttachMode {
        boolean isAttachVideoFixedResolution();

        /**
         * Maps the original resolution to the fixed attach resolution when one applies.
         */
        int getAttachVideoFixedResolution(int originalResolution);

        /**
         * Limits for attached recordings; they come from the requesting app, not from the user's
         * settings.
         */
        long getRequestedRecordingSizeLimit();

        int getRequestedRecordingDurationLimit();

        Uri getRequestedSaveUri();

        RequestedMediaRecorderProfile getRequestedMediaRecorderProfile();
    }

    interface RequestedMediaRecorderProfile {
        /**
         * Getters return this value for any field the requesting app left unset, so callers fall
         * back to their own default.
         */
        int NOT_REQUESTED = -1;

        int getAudioBitrate();

        int getAudioChannels();

        int getAudioEncoder();

        int getAudioSamplingRate();

        int getVideoBitrate();

        int getVideoFrameRate();

        int getVideoEncoder();

        int getOutputFormat();

        int getFileSizeInterval();
    }

    /**
     * Each sound is chosen through this enum; the burst entries differ only by frame rate.
     */
    enum SoundId {
        SINGLE_SHUTTER,
        SHORT_SINGLE_SHUTTER,
        PANORAMA_START,
        PANORAMA_END,
        PANORAMA_WARNING,
        REAR_SELF_SHOT,
        WIDE_SELFIE_OVER_BOUNDARY,
        RECORDING_START,
        RECORDING_STOP,
        TIMER_TICK,
        TIMER_TICK_2SEC,
        ANIMATED_GIF_SHUTTER,
        LONG_EXPOSURE_SHUTTER_START,
        LONG_EXPOSURE_SHUTTER_STOP,
        BURST_SHUTTER_20FPS,
        BURST_SHUTTER_10FPS,
        BURST_SHUTTER_5FPS,
        BURST_SHUTTER_4FPS,
        BURST_SHUTTER_3FPS,
    }

    /**
     * Records which input triggered a capture.
     */
    enum CaptureMethod {
        BUTTON,
        VOLUME_KEY,
        VOICE_COMMAND,
        SCREEN_TOUCH,
    }

    /**
     * Finishes the camera activity on the specified error.
     * @param errorCode The error code.
     */
    void finishOnError(int errorCode);

    /**
     * Checks if the device has a low battery or not.
     *
     * @return true if the device has a low battery.
     */
    boolean isLowBatteryStatus();

    /**
     * Checks if the camera activity is being destroyed or not.
     *
     * @return true if the activity is being destroyed.
     */
    boolean isDestroying();

    /**
     * Checks if the device is in recording.
     *
     * @return true if the device is in recording.
     */
    boolean isRecording();

    /**
     * Checks if the device is in capturing.
     *
     * @return true if the device is in capturing.
     */
    boolean isCapturing();

    /**
     * Blocks until the aspect-ratio visual effect is ready.
     */
    void waitForAspectVI();

    /**
     * The main handler is for UI work and the background handler is for work kept off the UI
     * thread.
     */
    Handler getMainHandler();

    Handler getBackgroundHandler();

    Context getApplicationContext();

    void registerPreviewLayoutChangedListener(PreviewLayoutChangedListener listener);

    void unregisterPreviewLayoutChangedListener(PreviewLayoutChangedListener listener);

    ShootingModeFeature getShootingModeFeature();

    CameraSettings getCameraSettings();

    boolean isShootingModeActivated();

    void changeShootingMode(int shootingMode, boolean isUserInteractionEnabled);

    void restorePreviousShootingMode();

    void requestSystemKeyEvents(boolean enabled);

    /**
     * Check this before changePreviewSurfaceSize so the surface is resized only when the rect or
     * size differs.
     */
    boolean isChangePreviewSurfaceSizeRequired(Rect rect, Size size);

    void changePreviewSurfaceSize(Rect rect, Size size);

    Rect calculatePreviewLayoutRect(int orientation);

    void hideBlackOverlayWithAnimation();

    void keepDeviceOn(boolean keepScreenOn);

    void showBlackOverlayWithAnimation();

    Rect getPreviewLayoutRect();

    void switchToRecordingMode();

    /**
     * The repeat argument gives how many times the sound is played; stopCameraSound ends it early.
     */
    void playCameraSound(SoundId soundId, int repeat);

    void stopCameraSound(SoundId soundId);

    Rect getTouchAutoFocusBoundary();

    /**
     * Derives a fixed surface size from the preview rect.
     */
    Size calculateFixedSurfaceSize(Rect previewRect);

    void inactivateRecordingMode();
}
