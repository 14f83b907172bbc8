/*
 * Delayed second step of rotation handling: it rebuilds the fragment's more-menu and shows it only
 * if the listener dismissed an open one.
 */
package com.samsung.android.snote.control.ui.note;

final class DisplayChangeRunnable implements Runnable {
    final DisplayChangeListener listener;

    DisplayChangeRunnable(DisplayChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.createMoreMenu();
        if (listener.rotationChanged) {
            listener.fragment.showMoreMenu();
        }
    }
}
