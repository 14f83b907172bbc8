package com.samsung.android.sdk.pen.engine;

/**
 * What the scale gesture detector asks of the canvas: new pan and zoom, redraws and flicks.
 */
interface SpenSmartScaleGestureDetector$Listener {
    void onUpdate(boolean fullUpdate);

    void onChangePan(float panX, float panY);

    void onChangeScale(float centerX, float centerY, float ratio);

    void onUpdateScreenFrameBuffer();

    boolean onFlick(int direction);
}
