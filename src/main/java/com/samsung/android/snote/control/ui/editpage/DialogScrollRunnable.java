/*
 * Scrolls the dialog's breadcrumb strip fully to the right; it is posted to the scroll view so it
 * runs after the new breadcrumbs are laid out.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;

final class DialogScrollRunnable implements Runnable {
    final NoteSelectDialog dialog;

    DialogScrollRunnable(NoteSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.labelScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
