/*
 * Starts a page drag from a message: for code 1001 it hides the item view carried in obj,
 * snapshots it into a bitmap and passes that, with the touch point from arg1 and arg2, to
 * PageGridView.startDragOverlay.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * PageGridView DragCacheHandler
 *
 */
final class DragCacheHandler extends Handler {
    
    final PageGridView gridView;
    DragCacheHandler(PageGridView pageGridView) {
        super();
        this.gridView = pageGridView;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg != null) {
            if (msg.what == 1001) {
                int x = msg.arg1;
                int y = msg.arg2;
                View v = (View) msg.obj;
                // Messages are handled after they are sent, so the drag may have ended meanwhile;
                // then nothing is hidden or captured.
                if (v != null && this.gridView.dragging) {
                    v.setVisibility(View.INVISIBLE);
                    v.setDrawingCacheEnabled(true);
                    v.buildDrawingCache(true);
                    // The copy is made before the cache is turned off, because disabling the
                    // drawing cache discards the bitmap that getDrawingCache returned.
                    Bitmap dragCache = Bitmap.createBitmap(v.getDrawingCache());
                    v.setDrawingCacheEnabled(false);

                    PageGridView.startDragOverlay(this.gridView, dragCache, x, y);
                }
            }
        }
    }

}
