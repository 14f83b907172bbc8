/*
 * Highlights the new selection 50 ms after a Down press has moved it to the adapter's next
 * position.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

final class DpadDownRunnable implements Runnable {
    final DpadKeyListener keyListener;

    DpadDownRunnable(DpadKeyListener dpadkeylistener) {
        keyListener = dpadkeylistener;
    }

    @Override
    public final void run() {
        keyListener.owner.highlightSelection(true);
    }
}
