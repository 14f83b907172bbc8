package com.samsung.android.snote.control.ui.commom;

/**
 * Shows the keyboard for whichever field the current mode uses.
 */
final class ShowSoftInputRunnable implements Runnable {
    final PostShowInputRunnable postRunnable;

    ShowSoftInputRunnable(PostShowInputRunnable postShowInputRunnable) {
        this.postRunnable = postShowInputRunnable;
    }

    @Override
    public final void run() {
        // In view mode the search field gets the keyboard, otherwise the create field; a missing
        // field means nothing is shown.
        if (this.postRunnable.activity.viewMode) {
            if (this.postRunnable.activity.tagEditText != null) {
                this.postRunnable.activity.inputMethodManager.showSoftInput(this.postRunnable.activity.tagEditText, 0);
            }
        } else if (this.postRunnable.activity.createTagEditText != null) {
            this.postRunnable.activity.inputMethodManager.showSoftInput(this.postRunnable.activity.createTagEditText, 0);
        }
    }
}
