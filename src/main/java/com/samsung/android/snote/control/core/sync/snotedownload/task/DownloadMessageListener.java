package com.samsung.android.snote.control.core.sync.snotedownload.task;

import android.os.Message;

/** Receives what a cloud download task reports: the list fetched, a download finished. */
public interface DownloadMessageListener {
    void postMessage(Message message);
}
