/*
 * Starts dragging the item at a stored position when posted. It uses the grid or the list view
 * according to the fragment's view type at run time, not at posting time.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.common.ViewType;

final class DragStartRunnable2 implements Runnable {
    final FileManagerFragment fragment;
    final boolean isDragAreaMove;
    final int dragStartPos;

    DragStartRunnable2(FileManagerFragment fragment, boolean isDragAreaMove, int dragStartPos) {
        this.fragment = fragment;
        this.isDragAreaMove = isDragAreaMove;
        this.dragStartPos = dragStartPos;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Nothing happens if dragging is no longer allowed or if isDragAreaMove was set when the
        // task was built.
        if (this.fragment.isDragAllowed() && !this.isDragAreaMove) {
            // Any view type other than grid falls through to the list view.
            if (this.fragment.viewType == ViewType.VIEW_TYPE_GRID) {
                this.fragment.gridView.setDragging(true);
                this.fragment.gridView.startDragAt(this.dragStartPos);
                return;
            }
            this.fragment.listView.setDragging(true);
            this.fragment.listView.startDragAt(this.dragStartPos);
        }
    }
}
