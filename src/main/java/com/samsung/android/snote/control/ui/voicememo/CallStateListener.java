/*
 * Stops voice memo activity when the phone rings or a call is answered, using the service,
 * recorder, player and quick panel held by the shared VoiceMemoFragment. A running or paused
 * recording is stopped and its notification hidden. Playback in STATE_PLAY is fully stopped rather
 * than paused, and the player view is refreshed. The idle state and all other values change
 * nothing.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl.VoiceState;

final class CallStateListener
	extends PhoneStateListener {

	final VoiceMemoFragment controller;

	/* package */CallStateListener(VoiceMemoFragment snotevoicememo) {
		controller = snotevoicememo;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if (controller.mService != null) {
				if (controller.mService.getState() == VoiceState.STATE_RECORD ||
					controller.mService.getState() == VoiceState.STATE_RECORD_PAUSE) {

					if (controller.mRecorder != null) {
						controller.mRecorder.recordStop();
					}
					controller.mQuickPanelManager.hideNotification();
				}
				else if (controller.mService != null && controller.mService.getState() == VoiceState.STATE_PLAY) {
					controller.mService.playStop();
					controller.mPlayer.updateView();
				}
			}
			break;

		default:
			break;
		}
	}
}
