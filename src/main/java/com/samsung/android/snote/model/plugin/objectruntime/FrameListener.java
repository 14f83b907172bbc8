/*
 * Receives a drawn frame's rectangle, or an integer code when rejected.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

import android.graphics.RectF;

interface FrameListener {
    void onFrameChanged(RectF frameRect);
    void onFrameEvent(int event);
}
