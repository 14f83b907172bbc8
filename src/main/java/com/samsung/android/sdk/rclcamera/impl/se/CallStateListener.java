/*
 * Reacts to telephony call-state changes for an RclCameraFragmentImpl by updating its stored call
 * state and record-button availability, and by stopping recording or releasing the camera when a
 * call needs it. It reads and writes the fragment's fields directly (mContext, mCurrentCallState,
 * mCameraEngine, mRecordingUI, mCameraSetting), so these must be set before callbacks arrive. When
 * a video-telephony call holds the camera, it asks the engine to stop the preview first and then
 * close the camera.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.emergencymode.SemEmergencyManager;
import com.samsung.android.sdk.rclcamera.impl.se.engine.CameraCommand.COMMAND_TYPE;
import com.samsung.android.sdk.rclcamera.impl.se.util.CallState;
import com.samsung.android.sdk.rclcamera.impl.se.util.ProviderUtil;

class CallStateListener extends PhoneStateListener {
    final RclCameraFragmentImpl fragment;

    public CallStateListener(RclCameraFragmentImpl fragment) {
        this.fragment = fragment;
    }

    /**
     * Sets the subscription id through semSetSubscriptionId, tying this listener to one
     * subscription rather than the default.
     */
    public CallStateListener(RclCameraFragmentImpl fragment,int subId) {
       this.fragment = fragment;
       semSetSubscriptionId(subId);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        Log.v(RclCameraFragmentImpl.TAG,"onCallStateChanged : "+state);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                // IDLE is ignored while ProviderUtil still reports an ongoing voice call. For
                // example, one line going idle while another is still in a call leaves the state
                // and the disabled record button as they were.
                if(!ProviderUtil.isVoiceCallOnGoing(fragment.mContext)){
                    fragment.mCurrentCallState = TelephonyManager.CALL_STATE_IDLE;
                    fragment.enableRecordButton(true, true);
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                fragment.mCurrentCallState = TelephonyManager.CALL_STATE_OFFHOOK;
                // Off-hook always disables recording, and any recording already in progress is
                // stopped.
                fragment.enableRecordButton(false, true);
                if (fragment.mCameraEngine.isRecording()) {
                    Log.d(RclCameraFragmentImpl.TAG, "Stop Recording by calling");
                    fragment.mRecordingUI.doStop(true);
                }

                // If a video call is ongoing, the call message is shown, error code 7 is reported,
                // and STOP_PREVIEW is scheduled before CLOSE_CAMERA.
                if(CallState.isVTCallOngoing(fragment.mContext)) {
                    Log.e(RclCameraFragmentImpl.TAG, "isVTCallStarted. Camera is busy");
                    fragment.showErrorMessage(MSG_TYPE.MESSAGE_CALL);
                    fragment.onErrorOccurred(7);
                    fragment.mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.STOP_PREVIEW);
                    fragment.mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.CLOSE_CAMERA);
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                // A ringing toast appears only while recording, when no video call is ongoing and
                // the camera stays enabled during calls. The multiwindow message takes precedence,
                // and in emergency mode no toast is shown.
                if (fragment.mCameraEngine.isRecording() &&
                        !CallState.isVTCallOngoing(fragment.mContext) &&
                        CallState.isCameraEnabledDuringCall(false)) {
                    if(fragment.mCameraSetting.getMultiwindowState()) {
                        Toast.makeText(fragment.mContext, R.string.__cp__recording_call_multiwindow_msg,
                                Toast.LENGTH_SHORT).show();
                    } else if (!SemEmergencyManager.isEmergencyMode(fragment.mContext)) {
                        Toast.makeText(fragment.mContext, R.string.__cp__recording_call_rinning_msg,
                                Toast.LENGTH_SHORT).show();
                    }
                }

                if(CallState.isVTCallOngoing(fragment.mContext)){
                    if (fragment.mCameraEngine.isRecording()) {
                        Log.d(RclCameraFragmentImpl.TAG, "Stop Recording by VT calling");
                        fragment.mRecordingUI.doStop(true);
                    }
                    // With low battery status, recording is still stopped, but the error message
                    // and the camera shutdown are skipped.
                    if(!fragment.mCameraSetting.isLowBatteryStatus()){
                        Log.e(RclCameraFragmentImpl.TAG, "isVTCallOngoing. Camera is busy");
                        fragment.showErrorMessage(MSG_TYPE.MESSAGE_CALL);
                        fragment.onErrorOccurred(7);
                        fragment.mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.STOP_PREVIEW);
                        fragment.mCameraEngine.scheduleCameraCommand(COMMAND_TYPE.CLOSE_CAMERA);
                    }
                }
                // The ringing state is stored on every ringing callback, after the checks above
                // have used the engine's state.
                fragment.mCurrentCallState = TelephonyManager.CALL_STATE_RINGING;
                break;
        }
    }


}
