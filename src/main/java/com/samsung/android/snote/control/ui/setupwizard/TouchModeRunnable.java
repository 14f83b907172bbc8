/*
 * Turns off the focusable-in-touch-mode setting that TouchModeAnimListener switched on for the
 * activity's startButton before requesting focus.
 */
package com.samsung.android.snote.control.ui.setupwizard;

final class TouchModeRunnable implements Runnable {
    final TouchModeAnimListener listener;

    TouchModeRunnable(TouchModeAnimListener touchModeAnimListener) {
        this.listener = touchModeAnimListener;
    }

    @Override
    public final void run() {
        this.listener.activity.startButton.setFocusableInTouchMode(false);
    }
}
