/*
 * Highlights the new selection 50 ms after a Right press has moved it to the adapter's next column
 * position.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

final class DpadRightRunnable implements Runnable {
    final DpadKeyListener keyListener;

    DpadRightRunnable(DpadKeyListener dpadkeylistener) {
        keyListener = dpadkeylistener;
    }

    @Override
    public final void run() {
        keyListener.owner.highlightSelection(true);
    }
}
