/*
 * Lets the page-effect handler draw through SpenInView. Its two layer callbacks render the canvas
 * layers, and onUpdate asks for a full canvas update. onFinish first sends message 0 to the
 * page-document handler, then tells the app's page-effect listener.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Canvas;

class SpenInView$OnPageEffectListener implements SpenPageEffectHandler$Listener {
    final SpenInView inView;

    SpenInView$OnPageEffectListener(SpenInView inView) {
        this.inView = inView;
    }

    @Override
    public void onUpdateCanvasLayer(Canvas canvas) {
        this.inView.updateCanvasLayer(canvas, null, false);
    }

    @Override
    public void onUpdateCanvasLayer2(Canvas canvas) {
        this.inView.updateCanvasLayer2(canvas);
    }

    @Override
    public void onUpdate() {
        this.inView.onUpdateCanvas(null, true);
    }

    @Override
    public void onFinish() {
        if (this.inView.mSetPageDocHandler != null) {
            this.inView.mSetPageDocHandler.sendEmptyMessage(0);
        }
        if (this.inView.mPageEffectListener != null) {
            this.inView.mPageEffectListener.onFinish();
        }
    }
}
