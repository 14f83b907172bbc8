/*
 * Runnable posted by DriveMenuClickListener. It shows the fragment's select-all popup, reaching
 * the fragment through that listener's field.
 */
package com.samsung.android.snote.control.ui.async;

final class DriveMenuRunnable implements Runnable {
	DriveMenuRunnable(final DriveMenuClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}

	@Override
	public final void run() {
		menuClickListener.fragment.selectAllPopup.show();
	}

	final DriveMenuClickListener menuClickListener;
}
