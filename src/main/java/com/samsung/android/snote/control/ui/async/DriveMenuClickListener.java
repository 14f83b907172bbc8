/*
 * A click shows the select-all popup. It is posted to the fragment's menuHandler as a
 * DriveMenuRunnable rather than shown inside the click handler.
 */
package com.samsung.android.snote.control.ui.async;

import android.view.View;

final class DriveMenuClickListener implements View.OnClickListener {
	DriveMenuClickListener(final GoogleDriveSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		this.fragment.menuHandler.post(new DriveMenuRunnable(this));
	}

	final GoogleDriveSyncFragment fragment;
}
