/*
 * Resizes the video dialog's player when the YouTube player enters or leaves fullscreen. It
 * records the state in inFullscreen, which setBounds reads to decide whether to refit the player
 * or keep it fullscreen.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubePlayer;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class FullscreenListener implements YouTubePlayer.OnFullscreenListener {
	final YouTubeDialog owner;

	FullscreenListener(YouTubeDialog youTubeDialog) {
		owner = youTubeDialog;
	}

	@Override
	public final void onFullscreen(final boolean isFullscreen) {
		if (isFullscreen) {
			//We're going in fullscreen...
			final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) owner.playerView.getLayoutParams();
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = LinearLayout.LayoutParams.MATCH_PARENT;
			params.leftMargin = 0;
			params.topMargin = 0;
			owner.playerView.setLayoutParams(params);
			if (CommonUtils.isCocktailBarSupported())
				owner.setToolbarBackground(false);
			owner.inFullscreen = true;
		} else {
			//We're going out of fullscreen!
			//Fit player in bounds!
			owner.fitPlayerToBounds();
			owner.inFullscreen = false;
		}
	}

}
