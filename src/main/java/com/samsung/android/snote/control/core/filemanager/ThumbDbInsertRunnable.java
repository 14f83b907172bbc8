/*
 * Writes the thumbnail db entry of the given type for one file, calls addSyncFile, and refreshes
 * the thumbnail through ResolverUtils. Only after these steps does it remove the path from the
 * service's pendingPaths.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;

import com.samsung.android.snote.control.core.resolver.ResolverUtils;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;

final class ThumbDbInsertRunnable implements Runnable {
    final int thumbType;
    final String filePath;
    final Context context;
    final ThumbnailProcessingService service;

    ThumbDbInsertRunnable(ThumbnailProcessingService service, Context context, String filePath, int thumbType) {
        this.service = service;
        this.context = context;
        this.filePath = filePath;
        this.thumbType = thumbType;
    }

    @Override
    public final void run() {
        ThumbDbManager.insertThumbnailDB(this.context, this.filePath, this.thumbType);
        ThumbDbManager.addSyncFile(this.filePath);
        ResolverUtils.refreshFileThumbnail(this.context, this.filePath);
        this.service.pendingPaths.remove(this.filePath);
    }
}
