/*
 * Applies gestures from the smart scale detector to the view: redraw requests, pans, zooms,
 * frame-buffer rebuilds and flicks. Before panning or zooming, any open control whose style is not
 * 3 is closed.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;

class SpenInView$OnSmartScaleGestureDetectorListener implements SpenSmartScaleGestureDetector$Listener {
    final SpenInView inView;

    SpenInView$OnSmartScaleGestureDetectorListener(SpenInView inView) {
        this.inView = inView;
    }

    @Override
    public void onUpdate(boolean fullUpdate) {
        // While a text box is editable, redraws are always partial, whatever fullUpdate says.
        if (this.inView.isEditableTextBox()) {
            this.inView.onUpdateCanvas(null, false);
        } else {
            this.inView.onUpdateCanvas(null, fullUpdate);
        }
    }

    @Override
    public void onChangePan(float deltaX, float deltaY) {
        if (this.inView.nativeCanvas != 0) {
            if (!(this.inView.mControl == null || this.inView.mControl.getStyle() == 3)) {
                this.inView.closeControl();
            }
            // The pan is set with flag true, then the note pad is updated to match.
            this.inView.Native_setPan(this.inView.nativeCanvas, deltaX, deltaY, true);
            this.inView.updateNotepad();
        }
    }

    @Override
    public void onChangeScale(float x, float y, float ratio) {
        if (!(this.inView.mControl == null || this.inView.mControl.getStyle() == 3)) {
            this.inView.closeControl();
        }
        this.inView.setZoom(x, y, ratio);
    }

    @Override
    public void onUpdateScreenFrameBuffer() {
        this.inView.updateScreenFrameBuffer();
    }

    @Override
    public boolean onFlick(int flickDirection) {
        Log.d("SpenInView", "onFlick direction = " + flickDirection);
        // While a page effect is running, the flick is reported as consumed without reaching the
        // listener. Otherwise the listener's answer is returned, or false when there is no
        // listener.
        if (this.inView.mPageEffectManager != null && this.inView.mPageEffectManager.isWorking()) {
            return true;
        }
        if (this.inView.mFlickListener != null) {
            return this.inView.mFlickListener.onFlick(flickDirection);
        }
        return false;
    }
}
