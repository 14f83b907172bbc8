/*
 * Delivers each finished request on the looper it was built with. The callback gets the bitmap and
 * args only if a callback exists and the task is not cancelled; otherwise the bitmap is recycled.
 */
package com.samsung.android.snote.control.core.note;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ThumbnailTaskHandler extends Handler {
    final NoteThumbnailTask task;

    ThumbnailTaskHandler(NoteThumbnailTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public final void handleMessage(Message msg) {
        ThumbnailRequest[] requests = (ThumbnailRequest[])msg.obj;
        if (requests != null && requests.length > 0) {
            ThumbnailRequest request = requests[0];
            // Cancellation is checked at delivery time, so results posted before a cancel are also
            // dropped.
            if (request.callback != null && !task.cancelRequested) {
                request.callback.onEvent(request.bitmap, request.args);
            } else {
            	NoteThumbnailTask.recycleBitmap(request.bitmap);
            }
        }
    }
}
