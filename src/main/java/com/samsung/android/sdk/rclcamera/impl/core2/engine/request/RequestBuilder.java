/*
 * Static factory that turns a RequestId and an optional parameter into a new Request of the
 * matching subclass. The parameter is an Object, and each case casts it to the type that
 * subclass's constructor takes: Integer, Boolean, a settings updater, a MakerPrivateSetting, or
 * nothing at all. Callers get a fresh instance on every call. Because Request equality depends
 * only on the id, two built instances of the same kind compare equal even if their parameters
 * differ.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class RequestBuilder {
    /**
     * Private so that the class is used only through its static methods.
     */
    private RequestBuilder() {
        // no - op
    }

    /**
     * Shorthand for ids that take no parameter. If it is used for an id whose case casts the
     * parameter, the cast of null succeeds, so null reaches that constructor.
     */
    static Request buildRequest(InternalEngine engine, MakerHolder makerHolder, RequestId requestId) {
        return buildRequest(engine, makerHolder, requestId, null);
    }

    /**
     * A parameter of the wrong type fails at the cast with ClassCastException; for example, a
     * Boolean passed with OPEN_CAMERA fails at the Integer cast. A null requestId makes the switch
     * throw NullPointerException.
     */
    @SuppressWarnings({"unchecked", "RedundantCast"})
    static Request buildRequest(InternalEngine engine, MakerHolder makerHolder, RequestId requestId, Object param) {
        Request request;

        switch (requestId) {
            // Integer parameters are taken by OPEN_CAMERA, CLOSE_CAMERA, INITIALIZE_MAKER,
            // CHANGE_PREVIEW_SURFACE_SIZE, NOTIFY_SWITCH_CAMERA_PREPARED and
            // INITIALIZE_VIDEO_MAKER.
            case OPEN_CAMERA:
                request = new OpenCameraRequest(makerHolder, engine, requestId, (Integer) param);
                break;
            case CLOSE_CAMERA:
                request = new CloseCameraRequest(makerHolder, engine, requestId, (Integer) param);
                break;
            case INITIALIZE_MAKER:
                request = new InitializeMakerRequest(makerHolder, engine, requestId, (Integer) param);
                break;
            case WAIT_PREVIEW_SURFACE:
                request = new WaitPreviewSurfaceRequest(makerHolder, engine, requestId);
                break;
            case CHANGE_PREVIEW_SURFACE_SIZE:
                request = new ChangePreviewSurfaceSizeRequest(makerHolder, engine, requestId, (Integer) param);
                break;
            case PREPARE_MAKER:
                request = new PrepareMakerRequest(makerHolder, engine, requestId);
                break;
            case START_CONNECTING_MAKER:
                request = new StartConnectingMakerRequest(makerHolder, engine, requestId);
                break;
            case CONNECT_MAKER:
                request = new ConnectMakerRequest(makerHolder, engine, requestId);
                break;
            case NOTIFY_SWITCH_CAMERA_PREPARED:
                request = new NotifySwitchCameraPreparedRequest(makerHolder, engine, requestId, (Integer) param);
                break;
            case NOTIFY_SWITCH_CAMERA_COMPLETED:
                request = new NotifySwitchCameraCompletedRequest(makerHolder, engine, requestId);
                break;
            case NOTIFY_START_VIDEO_RECORDING_PREPARED:
                request = new NotifyStartVideoRecordingPreparedRequest(makerHolder, engine, requestId);
                break;
            case NOTIFY_CHANGE_SHOOTING_MODE_COMPLETED:
                // The Boolean cases are this one, PREPARE_TAKE_PICTURE and START_AUTO_FOCUS.
                request = new NotifyChangeShootingModeCompleted(makerHolder, engine, requestId, (Boolean) param);
                break;
            case PREPARE_START_PREVIEW:
                request = new PrepareStartPreviewRequest(makerHolder, engine, requestId);
                break;
            case START_PREVIEW:
                request = new StartPreviewRequest(makerHolder, engine, requestId);
                break;
            case STOP_PREVIEW:
                request = new StopPreviewRequest(makerHolder, engine, requestId);
                break;
            case APPLY_SETTINGS:
                // The only case whose parameter is an InternalEngine.MakerPublicSettingsUpdater.
                request = new ApplySettingsRequest(makerHolder, engine, requestId, (InternalEngine.MakerPublicSettingsUpdater) param);
                break;
            case PREPARE_TAKE_PICTURE:
                request = new PrepareTakePictureRequest(makerHolder, engine, requestId, (Boolean) param);
                break;
            case TAKE_PICTURE:
                request = new TakePictureRequest(makerHolder, engine, requestId);
                break;
            case WAIT_TAKE_PICTURE_COMPLETED:
                request = new WaitTakePictureCompletedRequest(makerHolder, engine, requestId);
                break;
            case INITIALIZE_VIDEO_MAKER:
                request = new InitializeVideoMakerRequest(makerHolder, engine, requestId, (Integer) param);
                break;
            case PREPARE_VIDEO_MAKER:
                // No parameter is passed here; the request reads everything it needs from the
                // engine and maker holder when it executes.
                request = new PrepareVideoMakerRequest(makerHolder, engine, requestId);
                break;
            case PREPARE_MEDIA_RECORDER:
                request = new PrepareMediaRecorderRequest(makerHolder, engine, requestId);
                break;
            case START_VIDEO_RECORDING:
                request = new StartVideoRecordingRequest(makerHolder, engine, requestId);
                break;
            case STOP_VIDEO_RECORDING:
                request = new StopVideoRecordingRequest(makerHolder, engine, requestId);
                break;
            case CANCEL_VIDEO_RECORDING:
                request = new CancelVideoRecordingRequest(makerHolder, engine, requestId);
                break;
            case PAUSE_VIDEO_RECORDING:
                request = new PauseVideoRecordingRequest(makerHolder, engine, requestId);
                break;
            case RESUME_VIDEO_RECORDING:
                request = new ResumeVideoRecordingRequest(makerHolder, engine, requestId);
                break;
            case TAKE_VIDEO_SNAPSHOT:
                request = new TakeVideoSnapshotRequest(makerHolder, engine, requestId);
                break;
            case START_AUTO_FOCUS:
                request = new StartAutoFocusRequest(makerHolder, engine, requestId, (Boolean) param);
                break;
            case CANCEL_AUTO_FOCUS:
                request = new CancelAutoFocusRequest(makerHolder, engine, requestId);
                break;
            case SET_PRIVATE_SETTING:
                // The parameter is cast to MakerPrivateSetting and handed to the constructor.
                request = new SetPrivateSettingRequest(makerHolder, engine, requestId, (MakerPrivateSetting) param);
                break;
            case TAKE_PREVIEW_SNAPSHOT:
                request = new TakePreviewSnapShotRequest(makerHolder, engine, requestId);
                break;
            case SHUTDOWN:
                request = new ShutdownRequest(makerHolder, engine, requestId);
                break;
            // Every current RequestId constant has a case above, so this branch is reached only by
            // a constant added to the enum without a matching case, and the caller then gets null.
            default:
                request = null;
        }
        return request;
    }
}
