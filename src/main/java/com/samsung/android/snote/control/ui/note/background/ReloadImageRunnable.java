/*
 * Runs loadBackground for the image index the dialog holds when this runs, with no pattern.
 */
package com.samsung.android.snote.control.ui.note.background;

final class ReloadImageRunnable implements Runnable {
    ReloadImageRunnable(ChangeBackgroundDialog dialog) {
        this.owner = dialog;
    }

    public final void run() {
        owner.loadBackground(owner.selectedImageIndex, -1, false);
    }

    private final ChangeBackgroundDialog owner;
}
