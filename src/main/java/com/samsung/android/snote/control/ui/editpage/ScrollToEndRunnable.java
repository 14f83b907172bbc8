/*
 * Scrolls the breadcrumb strip fully to the right; it is posted when refreshNoteList keeps the
 * existing breadcrumbs because they already show the current folder.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;

final class ScrollToEndRunnable implements Runnable {
    final NoteSelectDialog dialog;

    ScrollToEndRunnable(NoteSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.labelScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
