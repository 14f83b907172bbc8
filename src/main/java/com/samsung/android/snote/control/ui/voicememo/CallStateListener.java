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
		// Both ringing and off-hook end a recording and save it. Playback is stopped, not paused.
		case TelephonyManager.CALL_STATE_RINGING:
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if (controller.voiceService != null) {
				if (controller.voiceService.getState() == VoiceState.STATE_RECORD ||
					controller.voiceService.getState() == VoiceState.STATE_RECORD_PAUSE) {

					if (controller.recordControls != null) {
						controller.recordControls.stopAndSaveRecording();
					}
					controller.stateReceiverHolder.hideNotification();
				}
				else if (controller.voiceService != null && controller.voiceService.getState() == VoiceState.STATE_PLAY) {
					controller.voiceService.playStop();
					controller.refreshVoiceList(false);
				}
			}
			break;

		default:
			break;
		}
	}
}
