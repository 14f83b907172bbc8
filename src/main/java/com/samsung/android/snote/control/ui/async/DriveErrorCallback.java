/*
 * Only error code 2 looks at the exception, and only when it is a UserRecoverableAuthIOException.
 * Its recovery intent is started with request code 20 when some activity can resolve it. For every
 * other code the exception is ignored.
 */
package com.samsung.android.snote.control.ui.async;

import android.content.ActivityNotFoundException;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

/**
 * Maps client error codes to UI: 2 is auth recovery, 1, 3 and 4 are sync failure, 0 and 99 are
 * success. Others are ignored.
 */
final class DriveErrorCallback implements com.samsung.android.snote.control.core.drive.ErrorCallback {
	DriveErrorCallback(final GoogleDriveSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onError(final int error, final Exception e) {
		switch (error) {
		case 2:
			if (e instanceof UserRecoverableAuthIOException) {
				UserRecoverableAuthIOException authException = (UserRecoverableAuthIOException) e;
				// Checking resolveActivity first avoids launching an intent nothing can handle;
				// the catch covers that case anyway.
				if (authException.getIntent().resolveActivity(this.fragment.getPackageManager()) != null) {
					try {
						this.fragment.startActivityForResult(authException.getIntent(), 20);
					} catch (ActivityNotFoundException e1) {
						e1.printStackTrace();
					}

				}
				// The click lock and loading dialog are released whether or not the recovery
				// screen started, but not for other exception types under code 2.
				this.fragment.setItemClickLock(false);
				this.fragment.hideLoadingDialog();
			}
			break;
		case 1:
		case 3:
		case 4:
			this.fragment.showConnectingFailToast();
			break;
		case 0:
		case 99:
			this.fragment.showConnectingSuccessToast();
			break;
		default:
			break;
		}
	}

	final GoogleDriveSyncFragment fragment;
}
