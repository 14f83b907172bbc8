package com.samsung.android.snote.control.ui.object.popup;

import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.snote.control.core.drawing.ui.listener.BoundsListener;

/**
 * Moves the image list popup along with the photo frame control it belongs to.
 */
final class MovePermissibleRange implements BoundsListener {
    private final ImageListDialog dialog;

    MovePermissibleRange(ImageListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBounds(RectF rect, boolean justinCase) {
        if (rect != null && this.dialog.isShowing()) {
            this.dialog.setBounds(new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
        }
    }
}
