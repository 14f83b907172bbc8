/*
 * A click hands the fragment's current syncRequest to the drive client's loadFileList; nothing
 * else is done here.
 */
package com.samsung.android.snote.control.ui.async;

import android.view.View;

final class DriveSyncClickListener implements View.OnClickListener {
	DriveSyncClickListener(final GoogleDriveSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		this.fragment.driveClient.loadFileList(this.fragment.syncRequest);
	}

	final GoogleDriveSyncFragment fragment;
}
