/*
 * Delivers finished thumbnail requests on the main thread. Only the first request in the posted
 * array is read, and its bitmap goes to its listener together with the request's extras.
 */
package com.samsung.android.snote.control.core.thumbnail;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.snote.library.log.Logger;

final class ThumbnailHandler extends Handler {
    final ThumbnailTask task;

    ThumbnailHandler(ThumbnailTask task, Looper mainLooper) {
        super(mainLooper);
        this.task = task;
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.info("ThumbnailTask", "[%d/%s] onProgressUpdate", ThumbnailTask.threadId(), ThumbnailTask.threadName());
        ThumbnailRequest[] requests = (ThumbnailRequest[]) msg.obj;
        if (requests == null || requests.length <= 0) {
            return;
        }
        ThumbnailRequest request = requests[0];
        
        // The listener receives the bitmap, which may be null, and takes over its ownership.
        if(request.listener!=null){
            request.listener.onEvent(request.bitmap, request.extras);
        } else {
            Bitmap bitmap = request.bitmap;
            if(bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
        }
    }
}
