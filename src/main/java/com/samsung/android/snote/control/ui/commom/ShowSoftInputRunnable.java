/*
 * Shows the soft keyboard for the field that matches the activity's mode. That is mTagTextView
 * when mViewMode is true and mCreateTagText otherwise; a null field means nothing happens.
 */
package com.samsung.android.snote.control.ui.commom;

final class ShowSoftInputRunnable implements Runnable {
    final PostShowInputRunnable postRunnable;

    ShowSoftInputRunnable(PostShowInputRunnable postShowInputRunnable) {
        this.postRunnable = postShowInputRunnable;
    }

    @Override
    public final void run() {
        // The activity is reached through the PostShowInputRunnable that created this object.
        if (this.postRunnable.activity.mViewMode) {
            if (this.postRunnable.activity.mTagTextView != null) {
                this.postRunnable.activity.mInputMethodManager.showSoftInput(this.postRunnable.activity.mTagTextView, 0);
            }
        } else if (this.postRunnable.activity.mCreateTagText != null) {
            this.postRunnable.activity.mInputMethodManager.showSoftInput(this.postRunnable.activity.mCreateTagText, 0);
        }
    }
}
