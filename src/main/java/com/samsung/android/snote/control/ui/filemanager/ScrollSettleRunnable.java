/*
 * Runnable that, like ScrollRunnable, passes its view to HorizontalScrollView.snapToNearestChild
 * when it runs.
 */
package com.samsung.android.snote.control.ui.filemanager;

final class ScrollSettleRunnable implements Runnable {
    final HorizontalScrollView view;
    
    ScrollSettleRunnable(final HorizontalScrollView view) {
        this.view = view;
    }
    
    @Override
    public final void run() {
        HorizontalScrollView.snapToNearestChild(this.view);
    }
}
