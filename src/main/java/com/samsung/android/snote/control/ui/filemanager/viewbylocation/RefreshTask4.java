package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

/**
 * Runnable that calls setFocusHighlight(true) on the fragment belonging to the KeyNavListener it
 * was given.
 */
final class RefreshTask4 implements Runnable {
    final KeyNavListener listener;

    RefreshTask4(KeyNavListener keyNavListener) {
        this.listener = keyNavListener;
    }

    @Override
    public final void run() {
        this.listener.fragment.setFocusHighlight(true);
    }
}
