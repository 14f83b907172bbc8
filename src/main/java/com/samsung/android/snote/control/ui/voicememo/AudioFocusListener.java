/*
 * Reacts to audio focus changes for the voice memo screen, using the service, recorder, player and
 * quick panel held by the shared VoiceMemoFragment. A transient loss stops a running or paused
 * recording, or pauses playback. A permanent loss does the same, then also hides the quick panel
 * notification after stopping a recording, or refreshes the player view and shows the play
 * notification after pausing. Focus gains and all other values are ignored.
 */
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
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			if (controller.mService != null) {
				if (controller.mService.getState() == VoiceState.STATE_RECORD
					|| controller.mService.getState() == VoiceState.STATE_RECORD_PAUSE){

					if (controller.mRecorder != null) {
						controller.mRecorder.recordStop();
					}
				}
				else if (controller.mService.getState() == VoiceState.STATE_PLAY) {
					controller.mService.playPause();
				}
			}
			break;

		case AudioManager.AUDIOFOCUS_LOSS:
			if (controller.mService != null) {
				if (controller.mService.getState() == VoiceState.STATE_RECORD
					|| controller.mService.getState() == VoiceState.STATE_RECORD_PAUSE) {

					if (controller.mRecorder != null) {
						controller.mRecorder.recordStop();
					}
					controller.mQuickPanelManager.hideNotification();
				}
				else if (controller.mService.getState() == VoiceState.STATE_PLAY) {
					controller.mService.playPause();
					controller.mPlayer.updateView();
					controller.mQuickPanelManager.showNotificationPlay();
				}
			}
			break;

		default:
			break;
		}
	}
}
