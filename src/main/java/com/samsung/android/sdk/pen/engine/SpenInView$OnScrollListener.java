package com.samsung.android.sdk.pen.engine;

/**
 * Redraws on scroll updates except during replay or a fling.
 */
class SpenInView$OnScrollListener implements SpenCanvasViewScroll$Listener {
    final SpenInView inView;

    SpenInView$OnScrollListener(SpenInView inView) {
        this.inView = inView;
    }

    @Override
    public void onUpdate() {
        if (this.inView.getReplayState() != 0) {
            return;
        }
        // A full update is used only when no text box is being edited and no edge effect is
        // running.
        if (this.inView.mSmartScaleGestureDetector != null && this.inView.mSmartScaleGestureDetector.getState() != SpenSmartScaleGestureDetector$State.FLING_STATE) {
            if (this.inView.isEditableTextBox()) {
                this.inView.onUpdateCanvas(null, false);
            } else if (this.inView.mSmartScaleGestureDetector == null || !this.inView.mSmartScaleGestureDetector.isEdgeEffectWorking()) {
                this.inView.onUpdateCanvas(null, true);
            } else {
                this.inView.onUpdateCanvas(null, false);
            }
        }
    }
}
