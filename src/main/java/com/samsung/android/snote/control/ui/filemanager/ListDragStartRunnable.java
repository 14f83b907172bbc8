/*
 * Starts a list drag at the posted position only if dragging is still allowed, the fragment is
 * still in list mode and the list is in touch mode, since any of these can change during the 200
 * ms delay.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.core.common.ViewType;

final class ListDragStartRunnable implements Runnable {
    final ListDragAnimationListener listener;

    ListDragStartRunnable(ListDragAnimationListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.listener.fragment.isDragAllowed() && this.listener.fragment.viewType == ViewType.VIEW_TYPE_LIST && this.listener.fragment.listView.isInTouchMode()) {
            this.listener.fragment.listView.startDragAt(this.listener.position);
            this.listener.fragment.listView.setDragging(true);
        }
    }
}
