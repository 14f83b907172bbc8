/*
 * Deferred scroll of the FavouriteFragment preview, posted as a Runnable.
 */
package com.samsung.android.snote.control.ui.filemanager;

final class RefreshRunnable3 implements Runnable {
	final FavouriteFragment owner;

	RefreshRunnable3(FavouriteFragment controller) {
		this.owner = controller;
	}

	@Override
	public final void run() {
		// Passes the fixed arguments 1, -1, 0 and false; ProcessStateListener calls the same
		// method with 3, 0, 0 and false.
		FavouriteFragment.scrollPreview(owner, 1, -1, 0, false);
	}
}
