/*
 * Runnable that only asks its HorizontalScrollView for a new layout when it runs.
 */
package com.samsung.android.snote.control.ui.filemanager;

final class RelayoutRunnable implements Runnable {
    final HorizontalScrollView view;
    
    RelayoutRunnable(final HorizontalScrollView view) {
        this.view = view;
    }
    
    @Override
    public final void run() {
        this.view.requestLayout();
    }
}
