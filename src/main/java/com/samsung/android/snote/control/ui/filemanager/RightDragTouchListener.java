/*
 * On every touch, marks the owner's list view as dragging when one exists, then returns false so
 * the touch still reaches the view's own handling.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.MotionEvent;
import android.view.View;

final class RightDragTouchListener implements View.OnTouchListener {
    final LibraryViewAdapter2 owner;
    
    RightDragTouchListener(final LibraryViewAdapter2 owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (this.owner.listView != null) {
            this.owner.listView.setDragging(true);
        }
        return false;
    }
}
