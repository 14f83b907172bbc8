/*
 * Keeps one process-wide holder with the first context given, a single RelayClient shared by every
 * RelayTask, and the most recently started task, which PushInfo.start replaces on each call.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.request;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.net.RelayClient;

public final class DownloadHolder {
    public final Context context;
    final RelayClient client;
    public AsyncTask<RelayRequest, Integer, RelayResult> task;
    private static DownloadHolder instance;

    private DownloadHolder(Context context) {
        this.context = context;

        this.client = new RelayClient();
    }

    public static DownloadHolder getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadHolder(context);
        }
        return instance;
    }
}
