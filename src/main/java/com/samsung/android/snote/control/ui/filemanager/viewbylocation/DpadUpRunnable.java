/*
 * Highlights the new selection 50 ms after an Up press moved it; it is not posted when the press
 * left the list for the action bar.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

final class DpadUpRunnable implements Runnable {
    final DpadKeyListener keyListener;

    DpadUpRunnable(DpadKeyListener dpadkeylistener) {
        keyListener = dpadkeylistener;
    }

    @Override
    public final void run() {
        keyListener.owner.highlightSelection(true);
    }
}
