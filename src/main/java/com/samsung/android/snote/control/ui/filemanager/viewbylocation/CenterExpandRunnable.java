/*
 * Re-applies the key-selection highlight on the result fragment; the key listener posts it 400 ms
 * after Enter expands or collapses a group.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

final class CenterExpandRunnable implements Runnable {
    final DpadKeyListener keyListener;

    CenterExpandRunnable(DpadKeyListener dpadkeylistener) {
        keyListener = dpadkeylistener;
    }

    @Override
    public final void run() {
        keyListener.owner.highlightSelection(true);
    }
}
