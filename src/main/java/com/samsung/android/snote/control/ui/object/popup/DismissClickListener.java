/*
 * Negative button of the play-confirmation dialog. It dismisses the whole video dialog, which
 * releases the player and shows the hidden objects again.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final YouTubeDialog owner;

	DismissClickListener(YouTubeDialog youTubeDialog) {
		owner = youTubeDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.dismiss();
	}
}
