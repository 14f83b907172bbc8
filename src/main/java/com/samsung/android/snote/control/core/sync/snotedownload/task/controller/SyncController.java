package com.samsung.android.snote.control.core.sync.snotedownload.task.controller;

import android.content.Context;

/** Holds the context and the sync manager of the cloud download session. */
public final class SyncController {
    private static SyncController instance;

    public Context context;
    public final SyncManager syncManager = new SyncManager();

    private SyncController() {
    }

    public static synchronized SyncController getInstance() {
        if (instance == null) {
            instance = new SyncController();
        }
        return instance;
    }
}
