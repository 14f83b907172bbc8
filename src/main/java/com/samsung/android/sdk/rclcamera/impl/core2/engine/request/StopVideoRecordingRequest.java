/*
 * Stops an active recording, RECORDING or BACKGROUND_RECORDING, while previewing, with the capture
 * state starting at STOPPING. The engine's MediaRecorder is stopped and the maker goes back to its
 * repeating preview. The finally block releases system key events, posts onVideoRecordingFinished
 * to the UI thread unless a restart is pending, and sets the capture state to IDLE. After that,
 * the recording listener is told either stop-and-restarting or stopped.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.media.MediaRecorder;
import android.util.Log;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.exception.CamAccessException;
import com.samsung.android.camera.core2.exception.InvalidOperationException;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.InternalEngine;

class StopVideoRecordingRequest extends Request {
    @Override
    void execute() {
        MakerInterface maker = mMakerHolder.getCurrentMaker();
        MediaRecorder mediaRecorder = mEngine.getMediaRecorder();

        // The whole code is surrounded with the requestSystemKeyEvents(true), requestSystemKeyEvents(false) statement
        mEngine.getCameraContext().requestSystemKeyEvents(true);


        try {
            mediaRecorder.stop();
            maker.startPreviewRepeating();
        } catch (CamAccessException e) {
            Log.e("RCL/2.1.53/Request","CamAccessException : " +  e.getMessage());
            mEngine.handleCamAccessException(e.getReason());
            setNextState(Engine.State.SHUTDOWN);
            discard();
        } catch (InvalidOperationException e) {
            Log.e("RCL/2.1.53/Request","InvalidOperationException : " +  e.getMessage());
            setNextState(Engine.State.SHUTDOWN);
            discard();
        } catch (IllegalStateException e) {
            Log.e("RCL/2.1.53/Request","Could not stop media recorder. " + e.getMessage());
            mEngine.getRecordingEventListener().onRecordingFailed(-11);
            setNextState(Engine.State.SHUTDOWN);
            discard();
            return;
        } finally {
            mEngine.getCameraContext().requestSystemKeyEvents(false);

            boolean recordingRestarting = mEngine.isRecordingRestarting();
            if (recordingRestarting == false) {
                mEngine.postToUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable runs later on the UI thread, so the listener is looked up
                        // at that time and skipped if none is set.
                        if(mEngine != null) {
                            if(mEngine.getGenericEventListener() != null){
                                mEngine.getGenericEventListener().onVideoRecordingFinished();
                            }
                        }
                    }
                });
            }
            setNextCaptureState(Engine.CaptureState.IDLE);
        }

        // A discarded request never reports stop-and-restarting. For example, a CamAccessException
        // while a restart is pending ends with onRecordingStopped.
        if (mEngine.isRecordingRestarting() && !isDiscarded()) {
            mEngine.getRecordingEventListener().onRecordingStopAndRestarting();
        } else {
            mEngine.getRecordingEventListener().onRecordingStopped();
        }
        setNextCaptureState(Engine.CaptureState.IDLE);
    }

    @Override
    Engine.CaptureState getInitialCaptureState() {
        return Engine.CaptureState.STOPPING;
    }

    @Override
    boolean isSupportedState(Engine.State state) {
        return state == Engine.State.PREVIEWING;
    }

    @Override
    boolean isSupportedCaptureState(Engine.CaptureState state) {
        return state == Engine.CaptureState.RECORDING || state == Engine.CaptureState.BACKGROUND_RECORDING;
    }

    StopVideoRecordingRequest(MakerHolder makerHolder, InternalEngine engine, RequestId requestId) {
        super(makerHolder, engine, requestId);
    }
}
