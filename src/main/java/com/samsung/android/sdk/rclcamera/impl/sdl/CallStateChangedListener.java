/*
 * Reacts to telephony call-state changes by updating the owning fragment's stored call state, its
 * record button and its camera use. Idle re-enables recording once ProviderUtil reports no voice
 * call. Ringing shows a toast during a non-VT call. For a VT call, ringing stops recording and,
 * unless the battery is low, reports an error and schedules a preview stop followed by a camera
 * close. Offhook disables recording, stops any recording in progress, and for a VT call runs the
 * same error-and-close sequence.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.sdk.rclcamera.impl.sdl.engine.COMMAND_TYPE;
import com.samsung.android.sdk.rclcamera.impl.sdl.util.CallState;
import com.samsung.android.sdk.rclcamera.impl.sdl.util.ProviderUtil;

class CallStateChangedListener implements CallStateListener.onCallStateChangedListener {

    final RclCameraFragmentImpl fragment;

    CallStateChangedListener(RclCameraFragmentImpl fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallStateChanged(int callstate) {
        Log.v(RclCameraFragmentImpl.TAG, "onCallStateChanged : " + callstate);
        switch (callstate) {
            case TelephonyManager.CALL_STATE_IDLE:
                // If idle is reported while ProviderUtil still sees a voice call,
                // mCurrentCallState keeps its previous value and the record button is left as it
                // was.
                if (!ProviderUtil.isVoiceCallOnGoing(fragment.mContext)) {
                    fragment.mCurrentCallState = TelephonyManager.CALL_STATE_IDLE;
                    fragment.enableRecordButton(true, true);
                }
                break;

            case TelephonyManager.CALL_STATE_RINGING:
                // The toast only informs the user, and recording carries on for a non-VT call. The
                // message depends on multiwindow state and is shown only when
                // isCameraEnabledDuringCall(false) holds.
                if (fragment.mCameraEngine.isRecording()) {
                    if (!CallState.isVTCallOngoing(fragment.mContext)) {
                        if (CallState.isCameraEnabledDuringCall(false)) {
                            if (fragment.mCameraSetting.getMultiwindowState()) {
                                Toast.makeText(fragment.mContext,
                                        R.string.__cp__recording_call_multiwindow_msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(fragment.mContext,
                                        R.string.__cp__recording_call_rinning_msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                // The VT check runs even after the toast branch. It is separate from it, since
                // that branch requires a non-VT call.
                if (CallState.isVTCallOngoing(fragment.mContext)) {
                    if( fragment.mCameraEngine.isRecording()) {
                        Log.d(RclCameraFragmentImpl.TAG, "Stop Recording by VT calling");
                        fragment.mRecordingUI.doStop(true);
                    }

                    // With a low battery, the VT path still stops recording but skips the error
                    // message and the camera close.
                    if (!fragment.mCameraSetting.isLowBatteryStatus()) {
                        Log.e(RclCameraFragmentImpl.TAG, "isVTCallOngoing. Camera is busy");
                        fragment.showErrorMessage(RclCameraFragmentImpl.MSG_TYPE.MESSAGE_CALL);
                        fragment.onErrorOccurred(7);

                        //call engine to close camera
                        fragment.mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.STOP_PREVIEW);
                        fragment.mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.CLOSE_CAMERA);
                    }
                }

                // Ringing is stored after the VT handling, whichever branch ran.
                fragment.mCurrentCallState = TelephonyManager.CALL_STATE_RINGING;
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                fragment.mCurrentCallState = TelephonyManager.CALL_STATE_OFFHOOK;
                // Recording is disabled for every offhook call, VT or not, and any running
                // recording is stopped before the VT check.
                fragment.enableRecordButton(false, true);

                if (fragment.mCameraEngine.isRecording()) {
                    Log.d(RclCameraFragmentImpl.TAG, "Stop Recording by calling");
                    fragment.mRecordingUI.doStop(true);
                }

                if (CallState.isVTCallOngoing(fragment.mContext)) {
                    Log.e(RclCameraFragmentImpl.TAG, "isVTCallStarted. Camera is busy");
                    fragment.showErrorMessage(RclCameraFragmentImpl.MSG_TYPE.MESSAGE_CALL);
                    fragment.onErrorOccurred(7);

                    //call engine to close camera
                    fragment.mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.STOP_PREVIEW);
                    fragment.mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.CLOSE_CAMERA);
                }
                break;
        }
    }
}
