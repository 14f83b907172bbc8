/*
 * Runs on the UI thread and asks the input manager to show the soft keyboard for whichever tag
 * field matches the activity's mode.
 */
package com.samsung.android.snote.control.ui.commom;

final class ShowKeyboardRunnable implements Runnable {

	ShowKeyboardRunnable(ShowKeyboardPostRunnable postRunnable) {
		this.postRunnable = postRunnable;
	}

	public final void run() {
		// When mIsViewMode is true the target is tagCreateAutoText, and when false it is
		// tagCreateEditText; a null field means no keyboard request is made.
		if (postRunnable.activity.mIsViewMode) {
			if (postRunnable.activity.tagCreateAutoText != null) {
				postRunnable.activity.inMgr.showSoftInput(postRunnable.activity.tagCreateAutoText, 0);
			}
		} else {
			if (postRunnable.activity.tagCreateEditText != null) {
				postRunnable.activity.inMgr.showSoftInput(postRunnable.activity.tagCreateEditText, 0);
			}
		}
	}

	private final ShowKeyboardPostRunnable postRunnable;
}
