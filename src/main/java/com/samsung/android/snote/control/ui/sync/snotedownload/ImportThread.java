/*
 * Turns the activity's selected files into ImportSCloudListUtil items and passes them to the
 * DownloadSNote singleton's updateLocalDb on this thread. The thread posts a DOWNLOAD_COMPLETE
 * message itself only when the singleton is null or updateLocalDb throws SyncException, and then
 * with is_ok false.
 */
package com.samsung.android.snote.control.ui.sync.snotedownload;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.snote.control.core.sync.snbdownload.DownloadItem;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadSNote;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.SNoteThread;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.SyncException;
import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListUtil;

import java.util.ArrayList;

/**
 * Downloads the selected notes through the connect's download (DownloadSNote), which reports
 * DOWNLOAD_COMPLETE to the screen; a failure is reported the same way with is_ok false.
 */
final class ImportThread extends Thread {
    final ImportSCloudListActivity activity;

    ImportThread(ImportSCloudListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Gives this thread a Looper, so Handlers can be created while it runs; loop is never
        // called, so no messages are processed here.
        Looper.prepare();
        ImportSCloudListUtil util = new ImportSCloudListUtil();
        ArrayList<ImportSCloudListUtil.Item> items = new ArrayList<ImportSCloudListUtil.Item>();
        for (DownloadItem selected : this.activity.selectedFiles) {
            // Item is an inner class, so each instance is created through the util object.
            ImportSCloudListUtil.Item item = util.new Item();
            item.setKey(selected.key);
            item.setName(selected.name);
            // The relative path becomes the item's path, and the full path becomes its database
            // path.
            item.setPath(selected.relativePath);
            item.setDbPath(selected.fullPath);
            items.add(item);
        }
        // getInstance is called again below; a null answer here skips the download and reports
        // failure.
        boolean ok = DownloadSNote.getInstance() != null;
        if (ok) {
            try {
                DownloadSNote.getInstance().updateLocalDb(items);
                // On success the thread returns without posting anything.
                return;
            } catch (SyncException e) {
                ok = false;
            }
        }
        Bundle data = new Bundle();
        data.putBoolean("is_ok", ok);
        Message msg = new Message();
        msg.what = SNoteThread.DOWNLOAD_COMPLETE;
        msg.setData(data);
        // 101 marks the message as a connect result, so MessageDispatcher handles it by its what,
        // DOWNLOAD_COMPLETE.
        ImportSCloudListActivity.dispatchMessage(this.activity, 101, msg);
    }
}
