/*
 * Cancelling the connecting dialog cancels the drive client's sync task with interruption allowed;
 * the fragment is reached through the DriveConnectCallback that built this listener.
 */
package com.samsung.android.snote.control.ui.async;

import android.content.DialogInterface;

final class DriveCancelListener implements DialogInterface.OnCancelListener {
	DriveCancelListener(final DriveConnectCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		this.callback.fragment.driveClient.syncTask.cancel(true);
	}

	final DriveConnectCallback callback;
}
