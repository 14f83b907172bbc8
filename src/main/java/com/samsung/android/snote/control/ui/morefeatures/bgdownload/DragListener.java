/*
 * Accepts drag-start and drop events and declines all others, only logging each call; no data is
 * moved or changed.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.view.DragEvent;
import android.view.View;

import com.samsung.android.snote.library.log.Logger;

final class DragListener implements View.OnDragListener {
    DragListener(byte b) {
        this();
    }

    DragListener() {
    }

    @Override
    public final boolean onDrag(View v, DragEvent event) {
        Logger.debug(BgDownloadedActivity.logTag, "onDrag");
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
            case DragEvent.ACTION_DROP:
                // Returning true on drag start keeps this view receiving later events of the drag.
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                return false;
            default:
                return false;
        }
    }
}
