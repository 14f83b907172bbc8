/*
 * Highlights the new selection 50 ms after a Left press has moved it to the adapter's previous
 * column position.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

final class DpadLeftRunnable implements Runnable {
    final DpadKeyListener keyListener;

    DpadLeftRunnable(DpadKeyListener dpadkeylistener) {
        keyListener = dpadkeylistener;
    }

    @Override
    public final void run() {
        keyListener.owner.highlightSelection(true);
    }
}
