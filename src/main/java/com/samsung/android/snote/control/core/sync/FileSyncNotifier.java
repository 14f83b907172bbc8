package com.samsung.android.snote.control.core.sync;

import android.content.Context;

import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;

/**
 * Tells the sync and the note lists that note files changed.
 */
public final class FileSyncNotifier {
    private FileSyncNotifier() {
    }

    public static void notifyFilesChanged(Context context, ArrayList<String> paths) {
        for (String path : paths) {
            CommonUtils.notifyDbUpdated(context, path);
        }
    }
}
