/*
 * On click, hides the loading dialog and then finishes the fragment's screen.
 */
package com.samsung.android.snote.control.ui.async;

import android.view.View;

final class DriveFinishClickListener implements View.OnClickListener {
	DriveFinishClickListener(final GoogleDriveSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		fragment.hideLoadingDialog();
		this.fragment.finish();
	}

	final GoogleDriveSyncFragment fragment;
}
