/*
 * Supplies the handler_icon drawable for TYPE_SOR_VIDEO objects and null for every other type,
 * loading it from the popup activity's resources on each call.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.graphics.drawable.Drawable;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.drawing.ui.listener.DrawableProvider;

final class VideoIconProvider implements DrawableProvider {
    final InsertObjectPopup popup;

    VideoIconProvider(InsertObjectPopup owner) {
        this.popup = owner;
    }

    @Override
    public final Drawable provideDrawable(ObjectType type) {
        // equals is called on the argument, so type must not be null.
        if (type.equals(ObjectType.TYPE_SOR_VIDEO)) {
            return this.popup.activity.getResources().getDrawable(R.drawable.handler_icon);
        }
        return null;
    }
}
