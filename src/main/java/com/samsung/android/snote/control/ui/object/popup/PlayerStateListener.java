package com.samsung.android.snote.control.ui.object.popup;

import com.google.android.youtube.player.YouTubePlayer;

/**
 * Closes the dialog at the end of the video and holds playback back while the confirmation prompt
 * is open.
 */
final class PlayerStateListener implements YouTubePlayer.PlayerStateChangeListener {
	final YouTubeDialog owner;

	PlayerStateListener(YouTubeDialog youTubeDialog) {
		owner = youTubeDialog;
	}

	@Override
	public final void onVideoStarted() {
	}

	@Override
	public final void onVideoEnded() {
		//We're done playing the video. Time to leave peacefully!
		//Kill player instance!
		owner.player.release();
		// Cleared first so that dismiss does not release the player twice.
		owner.player = null;
		owner.playerReady = false;
		//Dismiss will call showObject!
		owner.dismiss();
	}

	@Override
	public final void onLoading() {
	}

	@Override
	public final void onLoaded(final String videoId) {
		//Keep the player paused while the confirmation dialog is showing.
		if (owner.confirmDialog !=  null && owner.confirmDialog.isShowing()) {
			// Paused while the prompt is showing; PlayConfirmListener then calls play.
			owner.player.pause();
		} else {
			owner.player.play();
		}
	}

	@Override
	public final void onError(final YouTubePlayer.ErrorReason reason) {
	}

	@Override
	public final void onAdStarted() {
	}
}
