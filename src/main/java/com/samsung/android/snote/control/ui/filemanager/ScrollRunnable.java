/*
 * Runnable that passes its view to HorizontalScrollView.snapToNearestChild when it runs.
 */
package com.samsung.android.snote.control.ui.filemanager;

final class ScrollRunnable implements Runnable {
    final HorizontalScrollView view;
    
    ScrollRunnable(final HorizontalScrollView view) {
        this.view = view;
    }
    
    @Override
    public final void run() {
        HorizontalScrollView.snapToNearestChild(this.view);
    }
}
