/*
 * UI-thread step that shows the soft keyboard for the owner's title editor, reaching the owner
 * through the ShowKeyboardTask that created it.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
		final ShowKeyboardTask task;
        ShowKeyboardRunnable(ShowKeyboardTask task) {
        	this.task = task;
        }
        @Override
        public final void run() {
            // Both references are checked again here because the activity or editor may be gone by
            // the time this runs; "input_method" is Context.INPUT_METHOD_SERVICE.
            if (this.task.owner.activity != null && this.task.owner.titleEditor != null) {
                ((InputMethodManager)this.task.owner.activity.getSystemService("input_method")).showSoftInput(this.task.owner.titleEditor, 0);
            }
        }
    }
