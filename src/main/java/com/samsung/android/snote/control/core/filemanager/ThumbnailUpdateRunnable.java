/*
 * Updates one note's thumbnail at background priority, either by row id or by file path. For a
 * .spd path it rebuilds the thumbnail when forced. Otherwise it reads the note's app name and, for
 * quick notes, updates the provider row. It then refreshes the thumbnail and tells the service
 * that the list changed. The path is removed from pendingPaths at the end, except when filePath is
 * null.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Process;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.resolver.ResolverUtils;
import com.samsung.android.snote.library.log.Logger;

final class ThumbnailUpdateRunnable implements Runnable {
    final String filePath;
    final Context context;
    final int thumbId;
    final boolean forceRebuild;
    final boolean byId;
    final ThumbnailProcessingService service;

    ThumbnailUpdateRunnable(ThumbnailProcessingService service, boolean byId, Context context, int thumbId, String filePath, boolean forceRebuild) {
        this.service = service;
        this.byId = byId;
        this.context = context;
        this.thumbId = thumbId;
        this.filePath = filePath;
        this.forceRebuild = forceRebuild;
    }

    @Override
    public final void run() {
        // 10 is Process.THREAD_PRIORITY_BACKGROUND, below the default of 0, so this work yields to
        // foreground threads.
        Process.setThreadPriority(10);
        if (this.byId) {
            ResolverUtils.updateThumbnailById(this.context, this.thumbId);
        } else {
            if (this.filePath == null) {
                // A null path returns here and skips the pendingPaths removal at the end.
                return;
            }
            // Paths that do not end in .spd get no thumbnail work; they are only removed from
            // pendingPaths.
            if (this.filePath.endsWith(".spd")) {
                if (forceRebuild) {
                    ResolverUtils.rebuildThumbnail(this.context, this.filePath);
                } else {
                    String appName = SpenNoteFile.getAppName(this.filePath);
                    // The app name is read once and tested twice: before the refresh to update the
                    // provider row, and after it to notify the service.
                    if ((appName != null) && (CoverUtils.isQuickNote(appName))) {
                        Logger.error("ThumbnailProcessingService", "SAMSUNG_ACCOUNT_SYNC_COMPLETE filePath = " + this.filePath + " appName = " + appName);
                        ContentValues values = new ContentValues();
                        values.put("app_name", appName);
                        values.put("CoverType", 4);
                        // Updates the provider row whose path column equals filePath.
                        this.context.getContentResolver().update(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), values, "path = ?", new String[] { this.filePath });
                    }
                    ResolverUtils.refreshFileThumbnail(this.context, this.filePath);
                    if ((appName != null) && (CoverUtils.isQuickNote(appName))) {
                        ThumbnailProcessingService.notifyFileListChanged(this.service, true);
                    }
                }
            }
        }


        this.service.pendingPaths.remove(this.filePath);
    }
}
