/*
 * Callback that returns a Drawable for a given ObjectType, letting callers supply the image for
 * each type.
 */
package com.samsung.android.snote.control.core.drawing.ui.listener;

import android.graphics.drawable.Drawable;

import com.samsung.android.snote.control.core.common.ObjectType;

public interface DrawableProvider
{
    public abstract Drawable provideDrawable(ObjectType objectType);
}
