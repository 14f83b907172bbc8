/*
 * Handles refresh messages on the looper it is given and reports the owning thread's file state
 * back through that thread's callback. It acts only on what 200 with arg1 100 and ignores every
 * other combination. It reads and writes the owner's filePath, invalid flag and callback, so those
 * fields are shared with whatever thread sets them.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.snote.library.log.Logger;

import java.io.File;

final class CoverRefreshHandler extends Handler {
    final CoverThumbnailThread owner;

    CoverRefreshHandler(CoverThumbnailThread thread, Looper looper) {
        super(looper);
        this.owner = thread;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                CoverThumbnailThread coverThumbnailThread = this.owner;
                int refreshType = msg.arg1;
                Logger.debug("CreateTransparencyCoverThread", "handlerRefresh : " + String.valueOf(refreshType));
                switch (refreshType) {
                    case 100:
                        Logger.info("CreateTransparencyCoverThread", "PROGRESS_DIALOG_REFRESHING");
                        // A missing file sets invalid to true. Nothing here sets it back to false,
                        // so once set it stays set for every later refresh.
                        if (!new File(coverThumbnailThread.filePath).exists()) {
                            Logger.debug("CreateTransparencyCoverThread", "file is not exist");
                            coverThumbnailThread.invalid = true;
                        }
                        if (coverThumbnailThread.callback != null) {
                            coverThumbnailThread.callback.onFileChanged(coverThumbnailThread.filePath, coverThumbnailThread.invalid);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }
}
