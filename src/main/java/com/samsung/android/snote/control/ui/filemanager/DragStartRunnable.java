/*
 * Starts a grid drag at the position stored at construction when run. It does nothing if dragging
 * is disallowed, skipDrag was set, or the view type is not grid. Unlike DragStartAnimatorListener,
 * it marks the grid as dragging before starting the drag.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.common.ViewType;

final class DragStartRunnable
    implements Runnable
{
    final int position;
    final FileManagerFragment fragment;
    final boolean skipDrag;

    DragStartRunnable(FileManagerFragment aFragment, boolean skipDrag, int position)
    {
        this.fragment = aFragment;
        this.skipDrag = skipDrag;
        this.position = position;
    }

    @Override
    public final void run()
    {
        if ((this.fragment.isDragAllowed()) && (!this.skipDrag) && (this.fragment.viewType == ViewType.VIEW_TYPE_GRID))
        {
            this.fragment.gridView.setDragging(true);
            this.fragment.gridView.startDragAt(this.position);
        }
    }
}
