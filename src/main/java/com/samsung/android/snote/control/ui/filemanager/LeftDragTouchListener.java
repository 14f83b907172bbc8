/*
 * On any touch, marks the owner's grid view as dragging when one exists, then returns false so the
 * touch still reaches the view's normal handling.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.MotionEvent;
import android.view.View;

final class LeftDragTouchListener implements View.OnTouchListener {
    final LibraryViewAdapter2 owner;
    
    LeftDragTouchListener(final LibraryViewAdapter2 owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (this.owner.gridView != null) {
            this.owner.gridView.setDragging(true);
        }
        return false;
    }
}
