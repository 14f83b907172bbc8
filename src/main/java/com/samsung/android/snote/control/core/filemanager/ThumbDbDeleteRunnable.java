/*
 * Clears a file's tag and page records, inserts a thumbnail record for it with a null value, and
 * tells the service that the file list changed. Only then does it remove the path from the
 * service's pendingPaths, so the path stays pending until every step has run.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;

import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;

final class ThumbDbDeleteRunnable implements Runnable {
    final String filePath;
    final Context context;
    final ThumbnailProcessingService service;

    ThumbDbDeleteRunnable(ThumbnailProcessingService service, Context context, String filePath) {
        this.service = service;
        this.context = context;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        TagDbManager.deleteTagNote(this.context, this.filePath);
        PageDbManager.deletePageNote(this.context, this.filePath);
        ThumbDbManager.insertThumbnailNote(this.context, this.filePath, null);
        ThumbnailProcessingService.notifyFileListChanged(this.service, true);
        this.service.pendingPaths.remove(this.filePath);
    }
}
