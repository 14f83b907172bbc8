/*
 * Completes an asynchronous page thumbnail render started by PageGridAdapter: it puts the bitmap
 * into the target ImageView and then deletes the temporary file used for the render.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.samsung.android.snote.control.core.init.EventCallback;

import java.io.File;

final class ThumbnailLoadCallback implements EventCallback {
    final PageGridAdapter adapter;

    ThumbnailLoadCallback(PageGridAdapter pagegridadapter) {
        adapter = pagegridadapter;
    }

    // args: rendered bitmap, then the extras passed when the task was started
    @Override
    public final void onEvent(Object... args) {
        if (args.length == 2) {
            Bitmap bitmap = (Bitmap) args[0];
            Object extras[] = (Object[]) args[1];
            // Calls with other argument counts are ignored. The extras hold position, image view
            // and file in the order PageGridAdapter passed them, and only the last two are used.
            if (extras.length == 3) {
                ImageView imageView = (ImageView) extras[1];
                File file = (File) extras[2];
                imageView.setImageBitmap(bitmap);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
