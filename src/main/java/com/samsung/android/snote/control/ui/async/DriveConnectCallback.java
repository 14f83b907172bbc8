/*
 * Turns the drive client's progress statuses into screen changes. Status 0 releases the item-click
 * lock and shows a cancellable connecting dialog whose cancel stops the sync task. Status 3 hides
 * the dialog, status 2 shows the completion toast, and other statuses are ignored. The value
 * argument is never read.
 */
package com.samsung.android.snote.control.ui.async;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.drive.ProgressCallback;

final class DriveConnectCallback implements ProgressCallback {
	DriveConnectCallback(final GoogleDriveSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgress(final int status, final int value) {
		switch (status) {
		case 0:
			this.fragment.setItemClickLock(false);
			this.fragment.showLoadingDialog(R.string.string_connecting_dot_dot_dot, true, new DriveCancelListener(this));
			break;
		case 3:
			this.fragment.hideLoadingDialog();
			break;
		case 2:
			this.fragment.showSyncCompleteToast();
			break;
		default:
			break;
		}
	}

	final GoogleDriveSyncFragment fragment;
}
