package com.samsung.android.snote.control.ui.filemanager;

/**
 * Opens the quick menu shortly after its screen first shows.
 */
final class DelayedStartRunnable implements Runnable {
	final MainHomeFabOpenActivity activity;

	DelayedStartRunnable(MainHomeFabOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!this.activity.expanded && !this.activity.isFinishing()) {
			MainHomeFabOpenActivity.toggleFabMenu(this.activity);
		}
	}
}
