package com.samsung.android.snote.control.core.resolver;

import android.content.Context;

import com.samsung.android.snote.library.appinfo.CommonUtils;

/**
 * Tells the rest of the app that a note file was written: its record is read again from the file
 * and listeners of the note database hear of the change.
 */
public final class FileUpdateManager {
    private static final FileUpdateManager INSTANCE = new FileUpdateManager();

    private FileUpdateManager() {
    }

    public static FileUpdateManager getInstance() {
        return INSTANCE;
    }

    public void onFileSaved(Context context, String path, boolean renamed, boolean locked) {
        FileDbOperation.refreshNoteFile(context, path);
        CommonUtils.notifyDbUpdated(context, path);
    }
}
