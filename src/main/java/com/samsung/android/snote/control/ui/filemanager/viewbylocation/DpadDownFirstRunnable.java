/*
 * Highlights the selection that the first Down press set up after a reset; posted 50 ms after that
 * press.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

final class DpadDownFirstRunnable implements Runnable {
    final DpadKeyListener keyListener;

    DpadDownFirstRunnable(DpadKeyListener dpadkeylistener) {
        keyListener = dpadkeylistener;
    }

    @Override
    public final void run() {
        keyListener.owner.highlightSelection(true);
    }
}
