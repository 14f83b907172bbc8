/*
 * Passes the worker's result and progress messages to the manager's listener, on the thread whose
 * looper this handler was created on.
 */
package com.samsung.android.snote.control.core.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class DownloadManagerHandler extends Handler
{
    final DownloadManager manager;

    DownloadManagerHandler(DownloadManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        DownloadTask task = (DownloadTask) msg.obj;

        switch (msg.what)
        {
            case 2: // result
                // The listener is read when the message is delivered, so messages posted earlier
                // are dropped if the listener has been cleared since.
                if (manager.listener != null)
                {
                    manager.listener.onResult(msg.arg1, task);
                }
                break;
            case 3: // progress
                if (manager.listener != null)
                {
                    Bundle bundle = msg.getData();
                    // These keys must match the ones DownloadThread.sendProgress writes.
                    long downloadedSize = bundle.getLong("downSize");
                    long fileSize = bundle.getLong("fileSize");
                    manager.listener.onProgress(task, downloadedSize,
                            fileSize);
                }
                break;
            default:
        }
    }
}
