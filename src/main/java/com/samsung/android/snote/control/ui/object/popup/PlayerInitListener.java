package com.samsung.android.snote.control.ui.object.popup;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.samsung.android.snote.library.log.Logger;

/**
 * Callbacks that come after dismiss, or while the dialog is hidden, are ignored and their player
 * released, so a released dialog does not get a player.
 */
final class PlayerInitListener implements YouTubePlayer.OnInitializedListener {
	final YouTubeDialog owner;

	PlayerInitListener(YouTubeDialog youTubeDialog) {
		owner = youTubeDialog;
	}

	@Override
	public final void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer ytPlayer, boolean wasRestored) {
		if (!owner.destroyed && owner.isShowing()) {
			owner.playerReady = true;
			//Keep the reference for later use!
			owner.player = ytPlayer;
			//Custom layout flag: we lay out the player ourselves in fullscreen.
			owner.player.setFullscreenControlFlags(8);
			owner.player.setPlaybackEventListener(owner.playbackListener);
			owner.player.setOnFullscreenListener(owner.fullscreenListener);
			//Set state listener. Great insight of current status of player.
			owner.player.setPlayerStateChangeListener(owner.stateListener);
			//If we were requested to maximize player then do so...
			if (owner.fullscreen) {
				owner.player.setFullscreen(true);
				//If we are in fullscreen then there is no point in showing fullscreen button!
				owner.player.setShowFullscreenButton(false);
			} else {
				//If not fullscreen, just show the fullscreen button for user.
				owner.player.setShowFullscreenButton(true);
			}
			// Playback starts in PlayerStateListener.onLoaded, unless the confirmation prompt is
			// showing.
			owner.player.loadVideo(owner.videoId);
			Logger.debug(this, "onInitializationSuccess, hideObject in onInitializationSuccess");
			//Call this method to hide context menu...
			owner.editor.hideContextMenu();
			//Hide the object too!
			owner.editor.hideAllObjects();
		} else {
			Logger.warn(this, "onInitializationSuccess, but dialog has been dismissed, return");
			ytPlayer.release();
		}
	}

	@Override
	public final void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		Logger.warn(this, "onInitializationFailure(), reason : " + result.toString());
		// On failure the menu and the object are still hidden, even though no player appears.
		if (!owner.destroyed && owner.isShowing()) {
			Logger.debug(this, "onInitializationFailure, hideObject in onInitializationFailure");
			owner.editor.hideContextMenu();
			owner.editor.hideAllObjects();
		} else {
			Logger.warn(this, "onInitializationFailure, dialog has been dismissed, return");
		}
	}
}
