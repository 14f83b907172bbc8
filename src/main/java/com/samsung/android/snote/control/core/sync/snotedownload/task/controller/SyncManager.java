package com.samsung.android.snote.control.core.sync.snotedownload.task.controller;

import android.os.Looper;

import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadSNote;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.auth.AuthControl;

import java.util.ArrayList;

/**
 * Starts the download sync of the signed-in user on the cloud download that the app holds
 * (DownloadSNote), as its ClientService does once the user info is known.
 */
public final class SyncManager {

    /**
     * @param authInfo access token, email, country and user id, in this order
     * @param importSnb true for the notes to import, false for the recycle bin
     */
    public void startSync(final ArrayList<String> authInfo, final boolean importSnb) {
        final DownloadSNote download = DownloadSNote.getInstance();
        if (download == null || download.isCancelDownload()) {
            return;
        }
        AuthControl.getInstance().updateAuthInformation(null, authInfo.get(3));
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                download.downsync();
                Looper.loop();
            }
        }.start();
    }
}
