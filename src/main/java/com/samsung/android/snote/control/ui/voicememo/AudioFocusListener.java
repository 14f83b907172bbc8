package com.samsung.android.snote.control.ui.voicememo;

import android.media.AudioManager;

import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl.VoiceState;

final class AudioFocusListener
	implements AudioManager.OnAudioFocusChangeListener {

	final VoiceMemoFragment controller;

	/* package */AudioFocusListener(VoiceMemoFragment snotevoicememo) {
		controller = snotevoicememo;
	}

	@Override
	public final void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		// On transient loss an active recording is saved, because resuming would record over the
		// interruption. Playback is only paused.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			if (controller.voiceService != null) {
				if (controller.voiceService.getState() == VoiceState.STATE_RECORD
					|| controller.voiceService.getState() == VoiceState.STATE_RECORD_PAUSE){

					if (controller.recordControls != null) {
						controller.recordControls.stopAndSaveRecording();
					}
				}
				else if (controller.voiceService.getState() == VoiceState.STATE_PLAY) {
					controller.voiceService.playPause();
				}
			}
			break;

		// On permanent loss the notification also switches: it is hidden for recording and shows
		// the paused state for playback.
		case AudioManager.AUDIOFOCUS_LOSS:
			if (controller.voiceService != null) {
				if (controller.voiceService.getState() == VoiceState.STATE_RECORD
					|| controller.voiceService.getState() == VoiceState.STATE_RECORD_PAUSE) {

					if (controller.recordControls != null) {
						controller.recordControls.stopAndSaveRecording();
					}
					controller.stateReceiverHolder.hideNotification();
				}
				else if (controller.voiceService.getState() == VoiceState.STATE_PLAY) {
					controller.voiceService.playPause();
					controller.refreshVoiceList(false);
					controller.stateReceiverHolder.showPlayingState();
				}
			}
			break;

		default:
			break;
		}
	}
}
