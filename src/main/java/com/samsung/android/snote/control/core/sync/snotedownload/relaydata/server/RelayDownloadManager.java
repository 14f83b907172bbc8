/*
 * A single instance for the whole process, made on the first getInstance call; later calls ignore
 * their context argument. It keeps the application context, and downloadTask is set and read by
 * its users.
 */
package com.samsung.android.snote.control.core.sync.snotedownload.relaydata.server;

import android.content.Context;
import android.os.AsyncTask;

/** Holds the running relay request, so that ClientService can cancel it. */
public final class RelayDownloadManager {
    private static RelayDownloadManager instance;

    public final Context context;
    public AsyncTask<ServerRequest, Void, Boolean> downloadTask;

    private RelayDownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized, so threads that race on the first call still share one instance.
     */
    public static synchronized RelayDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new RelayDownloadManager(context);
        }
        return instance;
    }
}
