/*
 * The back key on the play-confirmation dialog closes the whole video dialog, not only the
 * confirmation.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final YouTubeDialog owner;

	BackKeyListener(YouTubeDialog youTubeDialog) {
		owner = youTubeDialog;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning false leaves the key unconsumed, so the confirmation dialog's own back
		// handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			owner.dismiss();
		return false;
	}
}
