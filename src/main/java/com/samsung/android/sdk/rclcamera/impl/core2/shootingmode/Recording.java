/*
 * Drives video recording on top of the engine's RecordingManager. onActivate fetches the manager,
 * registers this object for its events, requests audio focus and switches the engine into
 * recording preview. onInactivate stops or cancels any recording in progress, restores the
 * previous shooting mode, abandons audio focus and unregisters. Keys, the shutter and the record
 * key are mapped to start, stop, pause, resume, cancel and snapshot calls on the manager.
 * onRecordingEvent attaches or detaches the autofocus listener and leaves recording mode once a
 * recording ends. Recordings shorter than one second are cancelled rather than stopped.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.shootingmode;

import android.content.ContentValues;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.samsung.android.camera.config.CameraDeviceConfig;
import com.samsung.android.sdk.rclcamera.impl.core2.R;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.AeAfManager;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraContext;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.CameraSettings;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Capability;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.RecordingManager;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.RecordingMode;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.ShootingMode;
import com.samsung.android.sdk.rclcamera.impl.core2.util.CameraResolution;

/**
 * Implements the autofocus and recording manager listeners so this one object can be registered
 * with both the AeAfManager and the RecordingManager.
 */
class Recording implements AeAfManager.AutoFocusEventListener,
        RecordingManager.RecordingManagerEventListener, RecordingMode, ShootingMode {

    private static final String TAG = "RCL/2.1.53/Recording";

    private CameraContext mCameraContext = null;
    private CameraSettings mCameraSettings = null;
    private Engine mEngine = null;
    /**
     * Null until onActivate, and nearly every method dereferences it, so none of them may run
     * before activation.
     */
    private RecordingManager mRecordingManager = null;

    private boolean mIsProgressBarEnabled = false;
    private long mProgressRequestedSize = 0;


    Recording(CameraContext cameraContext, CameraSettings cameraSettings) {
        mCameraContext = cameraContext;
        mCameraSettings = cameraSettings;
    }

    @Override
    public void cancelRecording() {
        Log.v(TAG, "cancelRecording");
        // Returns early while a stop is already in progress, so a cancel is never issued on top of
        // that stop.
        if (mRecordingManager.getRecordingState() == RecordingManager.RecordingState.RECORD_STOPPING) {
            Log.w(TAG, "return cancelRecording - record is already stopping");
            return;
        }
        updateRecordingLayout(RecordingManager.RecordingCommand.CANCEL_RECORDING);
        mRecordingManager.cancelVideoRecording();
    }

    @Override
    public boolean isSnapShotAvailable() {
        return false;
    }

    @Override
    public boolean isZoomDisabled() {
        return false;
    }

    @Override
    public void onActivate(Engine engine) {
        Log.v(TAG, "onActivate");
        mEngine = engine;
        // The manager has to be fetched before register and before any key or recording callback
        // that uses it.
        mRecordingManager = mEngine.getRecordingManager();
        mRecordingManager.register(this);
        mCameraContext.requestAudioFocus();

        switchToRecordingPreview();
    }

    @Override
    public boolean onActivityTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onCancelRecordingRequested() {
        cancelRecording();
    }

    @Override
    public void onConnectMakerPrepared(Engine.ConnectionInfo connectionInfo) {
        connectionInfo.setEffectProcessorMode(0);
    }

    @Override
    public void onInactivate() {
        Log.v(TAG, "onInactivate");
        // Any state other than IDLE is ended first. A recording time below 1, for example 0, is
        // cancelled; otherwise it is stopped. When idle, the media recorder is released directly.
        if (mRecordingManager.getRecordingState() != RecordingManager.RecordingState.IDLE) {
            if (mRecordingManager.getCurrentRecordingFileTimeInSecond() < 1) {
                cancelRecording();
            } else {
                stopRecording();
            }
        } else {
            mRecordingManager.releaseMediaRecorder();
        }

        // The previous shooting mode is restored on every path, whether recording was cancelled,
        // stopped or idle.
        mCameraContext.restorePreviousShootingMode();

        hideCAFButton();
        mEngine.stopRecordingTime();

        mCameraContext.abandonAudioFocus();

        if (mIsProgressBarEnabled) {
            hideProgressBar();
            mIsProgressBarEnabled = false;
        }

        // Unregistering happens after the stop or cancel has been issued above.
        mRecordingManager.unregister();

        clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While control is unavailable every key down returns true, so no key reaches the switch
        // below.
        if (!mRecordingManager.isRecordingControlAvailable()) {
            Log.w(TAG, "Recording control is not available at this moment, ignore key down event");
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_CAMERA:
                // isSnapShotAvailable always returns false in this class, so capture keys always
                // return true here.
                if (!isSnapShotAvailable()) {
                    Log.w(TAG, "returning capture key because recording snapshot is unavailable");
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_RECORD:
                // The record key is only passed on (false) when the manager is IDLE.
                if (mRecordingManager.getRecordingState() != RecordingManager.RecordingState.IDLE) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!mRecordingManager.isRecordingControlAvailable()) {
            Log.w(TAG, "Recording control is not available at this moment, ignore key up event");
            return true;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back stops a non-idle recording and returns true in every case; stopRecording
                // itself still declines recordings under one second.
                if (mRecordingManager.getRecordingState() != RecordingManager.RecordingState.IDLE) {
                    stopRecording();
                }
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_CAMERA:
                if (!isSnapShotAvailable()) {
                    Log.w(TAG, "returning capture key because recording snapshot is unavailable");
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                stopRecording();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                resumeRecording();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                pauseRecording();
                break;
            case KeyEvent.KEYCODE_D:
                cancelRecording();
                break;
            case KeyEvent.KEYCODE_MEDIA_RECORD:
                if (mRecordingManager.getRecordingState() != RecordingManager.RecordingState.IDLE) {
                    stopRecording();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPictureSaved() {
        // no implementation
    }

    @Override
    public boolean onRecordKeyCanceled() {
        Log.v(TAG, "onRecordKeyCanceled");

        // Cancelling the record key leaves recording mode through the context.
        mCameraContext.inactivateRecordingMode();
        return true;
    }

    @Override
    public boolean onRecordKeyPressed() {
        return false;
    }

    @Override
    public boolean onRecordKeyReleased() {
        Log.v(TAG, "onRecordKeyReleased");
        // Recording starts on release of the record key; onRecordKeyPressed only returns false.
        startRecording();
        return true;
    }

    @Override
    public void onRecordingEvent(RecordingManager.RecordingEvent event) {
        Log.v(TAG, "onRecordingEvent : event=" + event.name());
        switch (event) {
            case RECORD_STARTED:
                // The autofocus listener is attached only once recording has really started, and
                // it is detached again on stop or cancel.
                enableEngineCallbacksForRecording(true);
                mEngine.showRecordingTime();
                if (mIsProgressBarEnabled) {
                    initProgressBarGroup();
                    showProgressBar();
                }
                break;
            case RECORD_STOPPED:
            case RECORD_CANCELLED:
                // Only a stop plays the stop sound and abandons audio focus here; a cancel skips
                // both.
                if (event == RecordingManager.RecordingEvent.RECORD_STOPPED) {
                    mCameraContext.playCameraSound(CameraContext.SoundId.RECORDING_STOP, 0);

                    mCameraContext.abandonAudioFocus();
                }
                // Cover camera devices hide a separate layout instead of the recording button.
                if (mCameraSettings.isCoverCamera()) {
                    hideCoverRecordingLayout();
                } else {
                    hideRecordingButtonWithAnimation();
                }
                // The overridden focus mode is reset before focus mode 4 is applied, so the new
                // value is not masked by the override.
                mCameraSettings.resetOverriddenFocusMode();

                mCameraSettings.setFocusMode(4);
                enableEngineCallbacksForRecording(false);
                // Recording mode is only left through the context while the context reports it is
                // running.
                if (mCameraContext.isRunning()) {
                    mCameraContext.inactivateRecordingMode();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecordingMaxDurationReached() {
        Toast.makeText(mCameraContext.getActivity(), R.string.__cp__video_reach_size_limit, Toast.LENGTH_SHORT).show();
        // Goes through onStopRecordingRequested, so a recording shorter than one second is
        // cancelled instead of stopped.
        onStopRecordingRequested();
    }

    @Override
    public void onRecordingMaxFileSizeReached() {
        // If the manager can split files, recording restarts with the effect flag from
        // isEffectRecording, which is false. Otherwise the recording is stopped.
        if (mRecordingManager.isStopAndRestartRecordingAvailable()) {
            mRecordingManager.stopAndRestartVideoRecording(isEffectRecording());
        } else {
            stopRecording();
        }
    }

    @Override
    public void onRecordingRestricted(boolean restricted) {
        // Only restricted == true ends recording; lifting the restriction does nothing.
        if (restricted) {
            onStopRecordingRequested();
        }
    }

    @Override
    public void onRecordingTick(long elapsedTimeMillis, long writtenSize) {
        Log.d(TAG, "onRecordingTick : elapsedTime = " + elapsedTimeMillis + ", fileSize = " + writtenSize);
    }

    @Override
    public boolean onShutterKeyCanceled() {
        return false;
    }

    @Override
    public boolean onShutterKeyLongPressed() {
        return false;
    }

    @Override
    public boolean onShutterKeyPressed() {
        return false;
    }

    @Override
    public boolean onShutterKeyReleased(CameraContext.CaptureMethod captureMethod) {
        Log.v(TAG, "onShutterKeyReleased : captureMethod=" + captureMethod);

        // A snapshot is taken only while RECORDING or RECORD_PAUSING and with at least 5 remaining
        // on getRemainRecordingTime. A remaining value of 4 skips it. The method returns false in
        // every case.
        if ((mRecordingManager.getRecordingState() == RecordingManager.RecordingState.RECORDING ||
                mRecordingManager.getRecordingState() == RecordingManager.RecordingState.RECORD_PAUSING)) {
            if (mRecordingManager.getRemainRecordingTime() >= 5) {
                mEngine.takeVideoSnapshot();
            }
        }

        return false;
    }

    @Override
    public void onSingleCaptureEvent(ShootingMode.CaptureEvent event) {
    }

    @Override
    public void onStartPreviewPrepared(Engine.MakerSettings makerSettings,
                                       Capability capability) {
        Log.v(TAG, "onStartPreviewPrepared");
    }

    @Override
    public void onStopProgress(int completeType) {
    }

    @Override
    public void onStopRecordingRequested() {
        // Same cancel-or-stop rule as onInactivate, but nothing is done when the manager is idle.
        if (mRecordingManager.getRecordingState() != RecordingManager.RecordingState.IDLE) {
            if (mRecordingManager.getCurrentRecordingFileTimeInSecond() < 1) {
                cancelRecording();
            } else {
                stopRecording();
            }
        }
    }

    @Override
    public void onTouchAfFocused() {
        if (mRecordingManager.getRecordingState() != RecordingManager.RecordingState.RECORDING
                || !CameraDeviceConfig.TOUCH_AF_DURING_RECORDING_SUPPORTED
                || mCameraSettings.getFocusMode() != 0) {
           return;
        }
    }

    @Override
    public boolean onVideoDBUpdatePreparedEvent(ContentValues contentValues) {
        return false;
    }

    @Override
    public void onVideoSaved() {
    }

    @Override
    public void startRecording() {
        Log.v(TAG, "startRecording");
        // The overlay and the start sound come before the manager call; the RECORD_STARTED event
        // later finishes the setup.
        mCameraContext.showBlackOverlayWithAnimation();

        mCameraContext.playCameraSound(CameraContext.SoundId.RECORDING_START, 0);
        mRecordingManager.startVideoRecording();
    }

    @Override
    public void stopRecording() {
        Log.v(TAG, "stopRecording");

        // Refuses when less than 1 of recording time has passed or control is unavailable, and
        // only logs the time, for example "recordingTime = 0". Callers that must end short
        // recordings use cancelRecording instead.
        if (mRecordingManager.getCurrentRecordingFileTimeInSecond() >= 1 &&
                mRecordingManager.isRecordingControlAvailable()) {
            mCameraContext.showBlackOverlayWithAnimation();
            // The on-screen recording time is stopped before the manager stops the recording.
            mEngine.stopRecordingTime();
            mRecordingManager.stopVideoRecording();
        } else {
            Log.d(TAG, "return stopRecording - recordingTime = "
                    + mRecordingManager.getCurrentRecordingFileTimeInSecond());
        }
    }

    private void clear() {
        Log.d(TAG, "clear");
    }

    private void enableEngineCallbacksForRecording(boolean enable) {
        // Passing null detaches this object from autofocus events.
        mEngine.getAeAfManager().setAutoFocusEventListener(enable ? this : null);
    }

    private int getNextCameraId() {
        return mCameraSettings.getCameraId();
    }

    private void hideCAFButton() {
        Log.d(TAG, "hideCAFButton");
    }

    private void hideCoverRecordingLayout() {
        Log.d(TAG, "hideCoverRecordingLayout");
    }

    private void hideProgressBar() {
        Log.v(TAG, "hideProgressBar");
    }

    private void hideRecordingButtonWithAnimation() {
        Log.d(TAG, "hideRecordingButtonWithAnimation");
    }

    private void initProgressBarGroup() {
        // Returns silently when a positive size was requested; otherwise it warns and logs the
        // size, for example 0.
        if (mProgressRequestedSize > 0) {
            return;
        }
        Log.w(TAG,"use progressbar but there is no info of limited size : size ("
                + mProgressRequestedSize + ")");
    }

    private boolean isEffectRecording() {
        // the availability is queried but effect recording is always off
        CameraResolution.getCamcorderEffectAvailableFeature(mCameraSettings.getCameraFacing(),
                mCameraSettings.getCamcorderResolution());
        return false;
    }

    private void pauseRecording() {
        Log.v(TAG, "pauseRecording");
        // The layout is updated before the manager is told to pause.
        updateRecordingLayout(RecordingManager.RecordingCommand.PAUSE_RECORDING);
        mRecordingManager.pauseVideoRecording();
    }

    private void resumeRecording() {
        Log.v(TAG, "resumeRecording");
        // Audio focus is requested again before resuming.
        mCameraContext.requestAudioFocus();
        updateRecordingLayout(RecordingManager.RecordingCommand.RESUME_RECORDING);
        mRecordingManager.resumeVideoRecording();
    }

    private void showProgressBar() {
        Log.v(TAG, "showProgressBar");
    }

    private void switchToRecordingPreview() {
        // A camera switch is attempted only when the device config allows it and the chosen id
        // differs from the settings' current camera id.
        if (CameraDeviceConfig.RECORDING_CAMERA_SWITCH_SUPPORTED) {
            int cameraId = getNextCameraId();
            if (cameraId != mCameraSettings.getCameraId()) {
                mEngine.switchCamera(cameraId, false);
            }
        }

        int shootingMode = 1;
        // The value 1 is passed to the engine as the recording shooting mode after any camera
        // switch.
        mEngine.changeRecordingMode(shootingMode);
    }

    private void updateRecordingLayout(RecordingManager.RecordingCommand cmd) {
        Log.d(TAG, "updateRecordingLayout : cmd = " + cmd.toString());
    }
}
