/*
 * Runnable that rebuilds the frame buffer of the view owning the given control listener; onClosed
 * posts it after a text box edit ends.
 */
package com.samsung.android.sdk.pen.engine;

class SpenInViewBaseControlRefresher implements Runnable {
    final SpenInView$BaseControlListener listener;

    SpenInViewBaseControlRefresher(SpenInView$BaseControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.inView.updateScreenFrameBuffer();
    }
}
