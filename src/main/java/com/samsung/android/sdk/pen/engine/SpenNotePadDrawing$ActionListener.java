package com.samsung.android.sdk.pen.engine;

import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Callbacks from the pad's drawing layer to the pad: each drawn touch event, a layer change and
 * the end of a removal. A pad overrides the ones it follows.
 */
public interface SpenNotePadDrawing$ActionListener {
    default void onUpdate(MotionEvent event) {
    }

    default void onLayerChanged() {
    }

    default void onRemovalFinished(RectF rect, RectF updateRect, RectF relativeRect) {
    }
}
