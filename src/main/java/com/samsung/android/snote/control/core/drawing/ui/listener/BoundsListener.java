/*
 * Callback that receives a floating-point rectangle together with a boolean flag.
 */
package com.samsung.android.snote.control.core.drawing.ui.listener;

import android.graphics.RectF;

public interface BoundsListener
{
    public abstract void onBounds(RectF rect, boolean justinCase);
}
