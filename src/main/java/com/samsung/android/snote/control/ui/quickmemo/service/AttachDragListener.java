/*
 * Drag listener that returns true for every event, so it keeps receiving them through the end of
 * the drag.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.DragEvent;
import android.view.View;

/** Watches the push-and-attach drag; when the drag ends the window closes with reason 13. */
final class AttachDragListener implements View.OnDragListener {
    final QuickMemo_Service service;

    AttachDragListener(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        // dragStarted makes sure the end is handled only once per drag, and pushAndAttach runs
        // only when the drop reported success.
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED && service.dragStarted) {
            service.dragStarted = false;
            if (event.getResult()) {
                service.pushAndAttach();
            }
        }
        return true;
    }
}
