/*
 * OK on the play-confirmation dialog marks the video dialog fullscreen. playVideo then either
 * switches a ready player to fullscreen or initializes the view, whose success callback applies
 * fullscreen.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.DialogInterface;

final class PlayConfirmListener implements DialogInterface.OnClickListener {
	final YouTubeDialog owner;

	PlayConfirmListener(YouTubeDialog youTubeDialog) {
		owner = youTubeDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.fullscreen = true;
		owner.playVideo();
	}
}
