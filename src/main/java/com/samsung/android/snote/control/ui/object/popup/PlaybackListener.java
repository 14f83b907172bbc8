/*
 * Playback listener that the video dialog registers on its player once it is initialized. Every
 * callback is empty, so buffering, pause, play, seek and stop events change nothing.
 */
package com.samsung.android.snote.control.ui.object.popup;

import com.google.android.youtube.player.YouTubePlayer;

final class PlaybackListener implements YouTubePlayer.PlaybackEventListener {
	final YouTubeDialog owner;

	PlaybackListener(YouTubeDialog youTubeDialog) {
		owner = youTubeDialog;
	}

	@Override
	public final void onBuffering(boolean isBuffering) {
	}

	@Override
	public final void onPaused() {
	}

	@Override
	public final void onPlaying() {
	}

	@Override
	public final void onSeekTo(int newPositionMillis) {
	}

	@Override
	public final void onStopped() {
	}
}
