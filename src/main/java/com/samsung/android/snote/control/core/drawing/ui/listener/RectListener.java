/*
 * Callback that receives a single floating-point rectangle.
 */
package com.samsung.android.snote.control.core.drawing.ui.listener;

import android.graphics.RectF;

public interface RectListener
{
    public abstract void onRect(RectF rect);
}
