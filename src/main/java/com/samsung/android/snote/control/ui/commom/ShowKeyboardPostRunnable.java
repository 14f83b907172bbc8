/*
 * Runnable that may run off the UI thread and forwards to ShowKeyboardRunnable on the UI thread.
 */
package com.samsung.android.snote.control.ui.commom;

final class ShowKeyboardPostRunnable implements Runnable {
	
	ShowKeyboardPostRunnable(AMapAddTagActivity activity) {
		this.activity = activity;
	}

    public final void run() {
		activity.runOnUiThread(new ShowKeyboardRunnable(this));
    }

    /**
     * Package-private so ShowKeyboardRunnable can reach the activity through this object.
     */
    final AMapAddTagActivity activity;
}
