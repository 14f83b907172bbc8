/*
 * Turns pinch gestures into zoom changes for the note canvas, reading and writing shared fields on
 * its owning NoteTouchListener. onScaleBegin records the starting span and focus unless the zoom
 * pad is on. onScale changes zoom only while the owner's zoomEnabled flag is set, in steps
 * proportional to the change in span. onScaleEnd snaps a zoom near 1 to exactly 1, clears focus
 * and flags, refreshes the frame buffer and notifies the callback.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.view.ScaleGestureDetector;

final class NoteScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final NoteTouchListener owner;

    NoteScaleListener(NoteTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        // Ratios strictly between 0.95 and 1.05 snap to 1.0; for example 1.03 becomes 1.0 while
        // 1.05 stays.
        if (this.owner.pageController.getZoomRatio() < 1.05f && this.owner.pageController.getZoomRatio() > 0.95f) {
            this.owner.pageController.getBaseHelper().setZoomAt(this.owner.scaleFocus.x, this.owner.scaleFocus.y, 1.0f);
        }
        this.owner.scaleFocus.x = 0.0f;
        this.owner.scaleFocus.y = 0.0f;
        this.owner.lastSpan = detector.getCurrentSpan();
        this.owner.canvasModel.updateScreenFrameBuffer();
        this.owner.scalingInProgress = false;
        // Cleared here, so a later pinch changes zoom only once zoomEnabled is set again.
        this.owner.zoomEnabled = false;
        if (this.owner.callback != null) {
            this.owner.callback.onDisconnect();
        }
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        boolean handled = false;
        // Returning false while the zoom pad is enabled tells the detector not to go on with this
        // gesture.
        if (!this.owner.canvasModel.isZoomPadEnabled()) {
            this.owner.lastSpan = detector.getCurrentSpan();
            this.owner.focusPoint.x = detector.getFocusX();
            this.owner.focusPoint.y = detector.getFocusY();
            this.owner.singleTouchAllowed = false;
            handled = true;
        }
        return handled;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        boolean handled;
        this.owner.scaleFocus.x = detector.getFocusX();
        this.owner.scaleFocus.y = detector.getFocusY();
        float span = detector.getCurrentSpan();
        float spanDelta = span - this.owner.lastSpan;

        if (!this.owner.zoomEnabled) {
            handled = false;
        } else {
            if (this.owner.focusTracking) {
                this.owner.focusTracking = false;
                this.owner.focusPoint.x = detector.getFocusX();
                this.owner.focusPoint.y = detector.getFocusY();
            }

            // Span changes under one pixel are skipped and lastSpan is kept, so slow pinches
            // accumulate until they cross the threshold.
            if (Math.abs(spanDelta) >= 1.0f) {
                double ZOOM_SENSITIVITY = 0.0025;
                // Example: a 100-pixel spread at ratio 1.0 gives 1.0 + 100 × 0.0025 = 1.25, which
                // is then clamped to at most 3.0 and at least the view's minimum ratio.
                float adjustedZoom = (float) ((spanDelta * ZOOM_SENSITIVITY) + this.owner.canvasModel.getZoomRatio());
                float minRatio;
                if (adjustedZoom > 3.0f) {
                    adjustedZoom = 3.0f;
                } else if (adjustedZoom < (minRatio = this.owner.canvasModel.canvasView.getMinZoomRatio())) {
                    adjustedZoom = minRatio;
                }
                this.owner.canvasModel.setZoomAt(this.owner.scaleFocus.x, this.owner.scaleFocus.y, adjustedZoom);
                this.owner.lastSpan = detector.getCurrentSpan();
            }
            this.owner.focusPoint.x = this.owner.scaleFocus.x;
            this.owner.focusPoint.y = this.owner.scaleFocus.y;
            handled = true;
        }
        return handled;
    }
}
