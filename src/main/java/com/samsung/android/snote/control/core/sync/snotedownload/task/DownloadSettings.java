package com.samsung.android.snote.control.core.sync.snotedownload.task;

import com.samsung.android.snote.control.core.sync.snotedownload.task.controller.SyncController;

/**
 * State of the one cloud download session: whether it lists notes to import or the recycle bin,
 * and whether the user cancelled it or it is suspended.
 */
public final class DownloadSettings {
    private static DownloadSettings instance;

    public boolean importSnb = true;
    public boolean cancelled = false;
    public boolean suspended = false;
    public SyncController syncController = SyncController.getInstance();

    private DownloadSettings() {
    }

    public static synchronized DownloadSettings getInstance() {
        if (instance == null) {
            instance = new DownloadSettings();
        }
        return instance;
    }
}
