package com.samsung.android.sdk.pen.engine;

/**
 * Asked to redraw when the scroll bars appear or fade.
 */
interface SpenCanvasViewScroll$Listener {
    void onUpdate();
}
