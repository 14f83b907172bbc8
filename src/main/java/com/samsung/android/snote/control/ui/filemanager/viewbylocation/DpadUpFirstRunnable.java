/*
 * Highlights the selection that the first Up press set up after a reset; posted 50 ms after that
 * press.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

final class DpadUpFirstRunnable implements Runnable {
    final DpadKeyListener keyListener;

    DpadUpFirstRunnable(DpadKeyListener dpadkeylistener) {
        keyListener = dpadkeylistener;
    }

    @Override
    public final void run() {
        keyListener.owner.highlightSelection(true);
    }
}
