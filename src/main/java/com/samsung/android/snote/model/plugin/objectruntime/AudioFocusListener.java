/*
 * Handles audio focus changes for a VideoFrameView. Only a permanent loss of focus changes
 * anything: it calls the view's complete(). Gains and transient losses are just logged, and
 * unknown codes are logged as warnings.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

import android.media.AudioManager;

import com.samsung.android.snote.library.log.Logger;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final VideoFrameView videoFrameView;

	AudioFocusListener(VideoFrameView view){
		this.videoFrameView = view;
	}

	@Override
	public final void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			Logger.debug("VideoFrameView", "AudioFocus: received AUDIOFOCUS_GAIN");
			break;
		// A permanent loss is the only case that calls complete(), so a transient loss, even one
		// where ducking is allowed, leaves the view running.
		case AudioManager.AUDIOFOCUS_LOSS:
			this.videoFrameView.complete();
			Logger.debug("VideoFrameView", "AudioFocus: received AUDIOFOCUS_LOSS");
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			Logger.debug("VideoFrameView", "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			Logger.debug("VideoFrameView", "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
			break;
		default:
			Logger.warn("VideoFrameView", "Unknown audio focus change code " + focusChange);
		}
	}
}
