/*
 * Declares the public camera engine contract: integer constants for camera ids, modes, error codes
 * and effect processors, two state enums, and nested listener, settings and result types. A client
 * passes listener objects in through the set...Listener methods and reads helpers such as
 * Capability, AeAfManager, RecordingManager and CallbackManager through getters. Preview, camera
 * switching, capture, recording and zoom are driven by the remaining methods, and captured media
 * is described by ContentData. Engine state and capture state are tracked as two separate enums
 * with separate query methods.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.interfaces;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.util.Size;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public interface Engine {

    /**
     * Camera ids passed as the int cameraId of switchCamera and getCameraFacing.
     */
    int CAMERA_ID_BACK = 0;
    int CAMERA_ID_FRONT = 1;

    int CAMERA_MODE_PHOTO = 0;
    int CAMERA_MODE_VIDEO = 1;

    /**
     * Error codes are all negative and grouped by range: -1 to -6 cover opening and device or
     * service failures, -10 picture capture, -11 to -14 recording, and -20 runtime exceptions.
     */
    int ERROR_CAMERA_OPEN = -1;
    int ERROR_CAMERA_BUSY_OPEN = -2;
    int ERROR_CAMERA_BUSY = -3;
    int ERROR_CAMERA_DISABLED = -4;
    int ERROR_CAMERA_DEVICE = -5;
    int ERROR_CAMERA_SERVICE = -6;
    int ERROR_TAKE_PICTURE = -10;
    int ERROR_RECORDING_FAIL = -11;
    int ERROR_RECORDING_START_FAIL = -12;
    int ERROR_RECORDING_STOP_FAIL = -13;
    int ERROR_MEDIA_RECORDER_BUFFER_OVERFLOW = -14;
    int ERROR_RUNTIME_EXCEPTION = -20;

    /**
     * Effect processor modes are handed over as an int through
     * ConnectionInfo.setEffectProcessorMode. The values skip 4, so code must not treat them as a
     * contiguous range.
     */
    int EFFECT_PROCESSOR_NONE = 0;
    int EFFECT_PROCESSOR_EFFECT = 1;
    int EFFECT_PROCESSOR_ENHANCED_SELFIE = 2;
    int EFFECT_PROCESSOR_COLOR_TUNE = 3;
    int EFFECT_PROCESSOR_FOOD_LENS = 5;
    int EFFECT_PROCESSOR_FACE_AR = 6;
    int EFFECT_PROCESSOR_STAMP = 7;
    int EFFECT_PROCESSOR_WATERMARK = 8;

    /**
     * Engine lifecycle states, checked with isCurrentState. InternalEngine adds changeState and
     * getCurrentState for them.
     */
    enum State {
        IDLE,
        OPENING,
        OPENED,
        CONNECTING,
        CONNECTED,
        PREVIEWING,
        CLOSING,
        SHUTDOWN,
    }

    /**
     * Capture progress kept apart from State, so an engine can be PREVIEWING while it is, for
     * example, RECORDING. It is checked with isCurrentCaptureState.
     */
    enum CaptureState {
        IDLE,
        PREPARING,
        STARTING,
        CAPTURING,
        RECORDING,
        BACKGROUND_RECORDING,
        STOPPING,
    }

    /**
     * Typed access to capture request values: the CaptureRequest.Key<T> fixes the value type at
     * compile time for set, get and equals. This equals takes two arguments, so it overloads
     * Object.equals rather than overriding it.
     */
    interface MakerSettings {
        <T> void set(CaptureRequest.Key<T> key, T value);
        <T> T get(CaptureRequest.Key<T> key);
        <T> boolean equals(CaptureRequest.Key<T> key, T value);
    }

    /**
     * Handed to MakerEventListener.onConnectMakerPrepared, so the receiver can adjust effect mode,
     * video fps, beauty face, software VDIS and picture size at that point.
     */
    interface ConnectionInfo {
        void setEffectProcessorMode(int effectProcessorMode);

        void setVideoMaxFps(int videoMaxFps);

        void enableVideoBeautyFace(boolean enable);

        void enableSwVdis(boolean enable);

        void setPictureSize(Size pictureSize);
    }

    interface DBUpdateListener {
        boolean onDBUpdatePrepared(ContentValues values, File outputFile);
    }

    /**
     * onStartPreviewCompleted is also declared on PreviewEventListener, so one object can
     * implement both interfaces with a single method.
     */
    interface GenericEventListener {
        void onStartPreviewCompleted();

        void onThumbnailTaken(Bitmap bitmap, int pictureWidth);

        void onPictureSaved(ContentData contentData);

        void onVideoRecordingPrepared();

        void onVideoRecordingFinished();

        void onVideoSaved(ContentData contentData);

        void onFaceDetection(Rect[] rects);

        void onStartPreviewRequested();

        void onChangeShootingModeCompleted(boolean paired);

        void onSwitchCameraPrepared(int currentCameraId);

        void onSwitchCameraCompleted();
    }

    interface PreviewEventListener {

        void onStartPreviewCompleted();
    }

    /**
     * Every setter takes an int. The maxDuration parameter is named in milliseconds.
     */
    interface MediaRecorderProfileBuilder {
        void videoSource(int videoSource);
        void audioSource(int audioSource);
        void outputFormat(int outputFormat);
        void videoEncoder(int videoEncoder);
        void audioEncoder(int audioEncoder);
        void videoWidth(int videoWidth);
        void videoHeight(int videoHeight);
        void videoFrameRate(int videoFrameRate);
        void audioChannels(int audioChannels);
        void audioSamplingRate(int samplingRate);
        void maxDuration(int maxDurationInMs);
        void fileSizeInterval(int fileSizeInterval);
        void videoEncodingBitrate(int videoBitRate);
        void audioEncodingBitrate(int audioBitRate);
        void recordingMode(int recordingMode);
    }

    /**
     * The four callbacks line up one-to-one with ShootingMode.CaptureEvent: requested, request
     * cancelled, started, completed.
     */
    interface SingleCaptureEventListener {

        void onSingleCaptureRequested();

        void onSingleCaptureRequestCancelled();

        void onSingleCaptureStarted();

        void onSingleCaptureCompleted();
    }

    /**
     * Both methods have the same parameter lists as the matching ShootingMode methods, so an
     * implementation can forward them directly.
     */
    interface MakerEventListener {

        void onConnectMakerPrepared(ConnectionInfo requestInfo);

        void onStartPreviewPrepared(MakerSettings makerSettings, Capability capability);
    }

    /**
     * Registered and removed with registerRequestQueueEmptyListener and
     * unregisterRequestQueueEmptyListener. isRequestQueueEmpty gives the same condition as a poll.
     */
    interface RequestQueueEmptyListener {

        void onEmpty();
    }

    /**
     * One result type for both images and videos; getContentType tells them apart.
     */
    interface ContentData {

        enum Type {
            IMAGE,
            VIDEO,
        }

        Type getContentType();

        int getWidth();

        int getHeight();

        int getOrientation();

        Uri getContentUri();

        long getDateTaken();

        String getFilePath();

        byte[] getCaptureData();
    }

    void setGenericEventListener(GenericEventListener receiver);

    void setPreviewEventListener(PreviewEventListener listener);

    void setMakerEventListener(MakerEventListener receiver);

    /**
     * A CountDownLatch lets another thread block in await until its count reaches zero.
     */
    void setSizeChangeLatch(CountDownLatch latch);

    void setVideoFilePath(String videoFilePath);

    void setPrepareDBUpdateListener(DBUpdateListener listener);

    void startEngine();

    void stopEngine();

    void shutdownEngine();

    void prepareToStopEngine();

    int getCameraFacing(int cameraId);

    void restorePreviousMakerForRecording(int orientation);

    void switchCamera(int cameraId, boolean startPreview);

    void changeRecordingMode(int recordingMode);

    void changeEffectRecordingMode();

    /**
     * Takes the same CameraContext.CaptureMethod type that ShootingMode.onShutterKeyReleased
     * receives.
     */
    void handleSingleShutterReleased(CameraContext.CaptureMethod captureMethod);

    Capability getCapability();

    AeAfManager getAeAfManager();

    ContentData getLastContentData();

    void reconnectMaker();

    void takePreviewSnapshot();

    void takeVideoSnapshot();

    RecordingManager getRecordingManager();

    CallbackManager getCallbackManager();

    Size getFixedSurfaceSize();

    void setFixedSurfaceSize(int width, int height);

    boolean isEffectProcessorActivated();

    void setSkinToneLevel(int skinToneLevel);

    boolean isCurrentState(Engine.State state);

    boolean isCurrentCaptureState(CaptureState captureState);

    boolean isRequestQueueEmpty();

    void registerRequestQueueEmptyListener(RequestQueueEmptyListener listener);

    void unregisterRequestQueueEmptyListener(RequestQueueEmptyListener listener);

    void startZoom();

    void stopZoom();

    int getMaxZoomLevel();

    void changeShootingMode(int shootingMode, boolean startPreview);

    float getVideoStabilizationCropRatio(int swVdisMode);

    void setSingleCaptureEventListener(SingleCaptureEventListener singleCaptureEventListener);

    void showRecordingTime();

    void stopRecordingTime();
}
