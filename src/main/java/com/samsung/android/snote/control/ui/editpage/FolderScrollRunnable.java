/*
 * Scrolls the breadcrumb strip fully to the right after a breadcrumb tap, so the last, newly
 * opened folder stays in view.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;

final class FolderScrollRunnable implements Runnable {
    final FolderNaviClickListener parent;

    FolderScrollRunnable(FolderNaviClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.dialog.labelScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
