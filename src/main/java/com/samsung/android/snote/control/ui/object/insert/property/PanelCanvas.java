/*
 * Declares what the property panels need from a canvas object: its rects, size, zoom, rotation,
 * pan, enabled and lock state, and stacking order.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.graphics.RectF;

public interface PanelCanvas {
    RectF getCanvasRect();

    RectF getViewRect();

    void setPan(float panX, float panY);

    int getHeight();

    int getWidth();

    float getZoom();

    void setEnabled(boolean enabled);

    boolean isLocked();

    void bringToFront();

    void sendToBack();

    float getRotation();
}
