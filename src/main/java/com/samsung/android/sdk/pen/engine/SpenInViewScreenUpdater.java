/*
 * Runnable that rebuilds the view's frame buffer first and then requests a full canvas redraw.
 */
package com.samsung.android.sdk.pen.engine;

class SpenInViewScreenUpdater implements Runnable {
    final SpenInView inView;

    SpenInViewScreenUpdater(SpenInView inView) {
        this.inView = inView;
    }

    @Override
    public void run() {
        this.inView.updateScreenFrameBuffer();
        this.inView.onUpdateCanvas(null, true);
    }
}
