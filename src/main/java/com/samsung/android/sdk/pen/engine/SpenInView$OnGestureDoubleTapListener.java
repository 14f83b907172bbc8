/*
 * Handles double taps on the canvas by switching the zoom level around the tap point, then
 * rebuilds the frame buffer. Single-tap confirmation and double-tap events do nothing and report
 * not consumed.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SpenInView$OnGestureDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    final SpenInView inView;

    SpenInView$OnGestureDoubleTapListener(SpenInView inView) {
        this.inView = inView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Zooms only when double-tap zoom is enabled and the first pointer's tool action is not 2,
        // 3, 4 or 5.
        if (this.inView.mDoubleTapZoomable && !(this.inView.getToolTypeAction(e.getToolType(0)) == 2 || this.inView.getToolTypeAction(e.getToolType(0)) == 3 || this.inView.getToolTypeAction(e.getToolType(0)) == 4 || this.inView.getToolTypeAction(e.getToolType(0)) == 5)) {
            if (this.inView.mControl == null) {
                float tempZoom;
                Log.d("SpenInView", "one finger double tab");
                // If the scaled bitmap already fills the screen width, zoom goes to 1.5 times the
                // fit ratio; otherwise it returns to the fit ratio. For example, with screen 1080
                // and bitmap 1440, the result is 1.125 instead of 0.75.
                if (this.inView.mRatioBitmapWidth == this.inView.mScreenWidth) {
                    tempZoom = (((float) this.inView.mScreenWidth) * 1.5f) / ((float) this.inView.mBitmapWidth);
                } else {
                    tempZoom = ((float) this.inView.mScreenWidth) / ((float) this.inView.mBitmapWidth);
                }
                this.inView.setZoom(e.getX(), e.getY(), tempZoom);
                this.inView.updateScreenFrameBuffer();
            }
        }
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
