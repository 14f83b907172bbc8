/*
 * Runs dialog moves and layout refreshes for VoiceMemoFragment on this handler's thread. It reads
 * the fragment's stored dialogX and dialogY when the message is handled, and drops any message
 * that arrives once layoutView is null.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.os.Handler;
import android.os.Message;

/**
 * Moves the dialog on message 0, otherwise refreshes the layout.
 */

/* package */ final class VoiceMemoPanelHandler extends Handler {

	final VoiceMemoFragment controller;

	/* package */VoiceMemoPanelHandler(VoiceMemoFragment snotevoicememo) {
		controller = snotevoicememo;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (controller.layoutView != null) {
			if (msg.what == 0) {
				controller.moveDialog(controller.dialogX, controller.dialogY);
			} else {
				controller.updateLayout();
			}
		}
	}
}
