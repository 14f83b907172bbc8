/*
 * Deferred step that NameInputListener posts with a 5 ms delay when a newly created folder lands
 * outside the visible rows, so the item animation runs on a later message-queue pass.
 */
package com.samsung.android.snote.control.ui.filemanager;

final class DelayedSelectRunnable2 implements Runnable {
	final NameInputListener owner;
	final int position;

	DelayedSelectRunnable2(NameInputListener controller, int selectedPosition) {
		this.owner = controller;
		this.position = selectedPosition;
	}

	@Override
	public final void run() {
		// The true flag marks this delayed, out-of-view route; the in-view route in
		// NameInputListener passes false directly.
		MainHomePasteFragment.animateItemDeleted(owner.outerFragment, this.position, true);
	}
}
