package com.samsung.android.snote.control.ui.quickmemo.service;

import android.graphics.Bitmap;

import com.samsung.android.snote.control.core.resolver.ThumbDbManager;

/**
 * Runs on its own thread after a save: stores the page's picture as the saved memo's thumbnail
 * and then reports the save a second time, which sends the refresh broadcasts.
 */
final class ThumbnailRunnable implements Runnable {
    final QuickMemo_Service service;

    ThumbnailRunnable(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = service.surfaceView.capturePage(1.0F);
            if (bitmap != null) {
                ThumbDbManager.saveThumb(service.context, service.currentSavePath, bitmap, 0);
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        service.notifyMemoSaved();
    }
}
