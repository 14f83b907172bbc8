/*
 * Runs loadBackground for the saved custom image, with no image or pattern index.
 */
package com.samsung.android.snote.control.ui.note.background;

final class ReloadAllRunnable implements Runnable {
    ReloadAllRunnable(ChangeBackgroundDialog dialog) {
        this.owner = dialog;
    }

    public final void run() {
        owner.loadBackground(-1, -1, true);
    }

    private final ChangeBackgroundDialog owner;
}
