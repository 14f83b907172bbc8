package com.samsung.android.sdk.pen.engine;

import android.graphics.Canvas;

/**
 * What the page turn effect asks of the canvas: the new page's layers drawn into its canvas, a
 * redraw for each step, and word that the turn is over.
 */
interface SpenPageEffectHandler$Listener {
    void onUpdateCanvasLayer(Canvas canvas);

    void onUpdateCanvasLayer2(Canvas canvas);

    void onUpdate();

    void onFinish();
}
