/*
 * Extends Engine with the hooks that engine-side components need. These include posting work to
 * the UI thread, access to CameraContext, MediaRecorder, preview Surface and the CamDevice state
 * callback, and setters that change the engine, capture and AE/AF trigger states behind Engine's
 * isCurrent queries. Flash and trigger requirement queries and getters for the installed listeners
 * are also here. isRequestQueueEmpty repeats Engine's signature and adds nothing new.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.interfaces;

import android.graphics.Rect;
import android.media.MediaRecorder;
import android.view.Surface;

import com.samsung.android.camera.core2.CamDevice;

public interface InternalEngine extends Engine {

    /**
     * Trigger progress, tracked separately for AE precapture and AF through
     * changeAePrecaptureTriggerState and changeAfTriggerState.
     */
    enum AeAfTriggerState {
        IDLE,
        REQUESTED,
        WAIT_REQUESTED,
    }

    /**
     * onPrepareMediaRecorder passes out the MediaRecorder instance itself, and onRecordingFailed
     * carries an int reason.
     */
    interface RecordingEventListener {

        void onRecordingStarted();

        void onRecordingStopped();

        void onRecordingFailed(int reason);

        void onRecordingCancelled();

        void onRecordingPaused();

        void onRecordingResumed();

        void onRecordingRestarted();

        void onRecordingStopAndRestarting();

        void onStopRecordingProgress(int progress);

        void onPrepareMediaRecorder(MediaRecorder mediaRecorder);
    }

    /**
     * Every callback receives the previous state as an int, not as an Engine.State.
     */
    interface RequestEventListener {

        void onStartPreviewRequested(int previousState);

        void onRestartPreviewRequested(int previousState);

        void onStartVideoRecordingRequested(int previousState);

        void onResumeVideoRecordingRequested(int previousState);

        void onApplySettingsRequested(int previousState);
    }

    /**
     * Receives the same MakerSettings type that Engine.MakerEventListener.onStartPreviewPrepared
     * hands out, and reports back a boolean.
     */
    interface MakerPublicSettingsUpdater {

        boolean update(Engine.MakerSettings builder);
    }

    void postToUiThread(final Runnable action);

    CameraContext getCameraContext();

    boolean isPreviewSurfaceCreated();

    MediaRecorder getMediaRecorder();

    void setMediaRecorder(MediaRecorder mediaRecorder);

    RecordingEventListener getRecordingEventListener();

    RequestEventListener getRequestEventListener();

    int calculateOrientationForPicture();

    boolean isRecordingRestarting();

    void handleCamAccessException(int errorCode);

    CamDevice.StateCallback getCameraDeviceStateCallback();

    Engine.MakerEventListener getMakerEventListener();

    Surface getCurrentPreviewSurface();

    void enableTorchFlash(boolean enable);

    Engine.CaptureState getCurrentCaptureState();

    boolean isAutoFlashRequired();

    boolean isTorchFlashRequired();

    boolean isTorchFlashEnabled();

    boolean isAutoFocusTriggerRequired();

    boolean isPreCaptureTriggerRequired();

    void waitForChangeAeAfState();

    /**
     * Setters paired with getCurrentCaptureState and getCurrentState.
     */
    void changeCaptureState(Engine.CaptureState state);

    void changeState(Engine.State state);

    Engine.State getCurrentState();

    void changeAePrecaptureTriggerState(AeAfTriggerState state);

    void changeAfTriggerState(AeAfTriggerState state);

    Engine.GenericEventListener getGenericEventListener();

    Engine.SingleCaptureEventListener getSingleCaptureEventListener();

    Rect getScalerCropRegion();

    boolean isRequestQueueEmpty();
}
