/*
 * Sends each new control rect first to the note controller's changeRectSor and then to the item
 * listener, skipping whichever of the two is null; both receive the same RectF instance.
 */
package com.samsung.android.snote.control.core.element.control;

import android.graphics.RectF;

import com.samsung.android.snote.control.core.drawing.ui.listener.RectListener;

/**
 * Notifies on control size change event to whoever is interested.
 */
final class ControlSizeListener implements RectListener {
    private final ObjectContextMenu owner;
    ControlSizeListener(ObjectContextMenu parent) {
        owner = parent;
    }
    
    @Override
    public void onRect(RectF rect) {
        if (owner.noteController != null) {
            owner.noteController.changeRectSor(rect);

        }
        if (owner.itemListener != null) {
            owner.itemListener.onRect(rect);
        }
    }
}
