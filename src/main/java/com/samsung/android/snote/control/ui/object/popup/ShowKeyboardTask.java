/*
 * Runnable that can run on any thread; it posts a ShowKeyboardRunnable to the owner activity's UI
 * thread, which is where the keyboard is actually shown.
 */
package com.samsung.android.snote.control.ui.object.popup;

final class ShowKeyboardTask implements Runnable {
		final ObjectPopupMenu owner;
		ShowKeyboardTask(ObjectPopupMenu owner) {
			this.owner = owner;
		}

        @Override
        public final void run() {
            this.owner.activity.runOnUiThread(new ShowKeyboardRunnable(this));
        }
    }
