/*
 * Runs loadBackground for the pattern index the dialog holds when this runs, with no image.
 */
package com.samsung.android.snote.control.ui.note.background;

final class ReloadPatternRunnable implements Runnable {
    ReloadPatternRunnable(ChangeBackgroundDialog dialog) {
        this.owner = dialog;
    }

    public final void run() {
        owner.loadBackground(-1, owner.selectedPatternIndex, false);
    }

    private final ChangeBackgroundDialog owner;
}
