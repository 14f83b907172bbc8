/*
 * Runnable that turns touch back on for the view's control, if one is open when it runs.
 */
package com.samsung.android.sdk.pen.engine;

class SpenInViewTouchEnabler implements Runnable {
    final SpenInView inView;

    SpenInViewTouchEnabler(SpenInView inView) {
        this.inView = inView;
    }

    @Override
    public void run() {
        if (this.inView.mControl != null) {
            this.inView.mControl.setTouchEnabled(true);
        }
    }
}
