/*
 * Bound service that runs thumbnail and database work for notes in a pool of worker threads.
 * Clients talk to it through a Messenger backed by ThumbnailMessageHandler. The static handle
 * methods take a service instance, skip paths already in pendingPaths, record new ones and queue
 * one runnable per path on the executor. onCreate must run before any of them, because it builds
 * the executor. It also initializes the Pen and image filter SDKs once per process. onDestroy
 * shuts the pool down.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.samsung.android.sdk.imagefilter.Sif;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThumbnailProcessingService extends Service {
    /**
     * Null until onCreate, so the handle methods depend on the service having been created.
     */
    ExecutorService executor = null;
    // The pool threads remove their paths while the main thread checks and adds, so every call
    // is synchronized on the list.
    List<String> pendingPaths = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Static, so it outlives a destroyed service within the same process; it stays false after a
     * failed init, and the next onCreate tries again.
     */
    private static boolean sdkInitialized = false;

    private final Messenger messenger;

    public ThumbnailProcessingService() {
        // Built in the constructor so onBind always has a binder to return.
        this.messenger = new Messenger(new ThumbnailMessageHandler(this));
    }

    static void handleThumbnailCreated(ThumbnailProcessingService service, Context context, String path) {
        // A path already pending is ignored, so each path is queued at most once; it is recorded
        // only when the note is unlocked and valid and a task is queued.
        if (!service.pendingPaths.contains(path)) {
            if (!SpenNoteFile.isLocked(path) && SpenNoteFile.isValid(path)) {
                service.pendingPaths.add(path);
                service.executor.execute(new ThumbDbDeleteRunnable(service, context, path));
            }
        }
    }

    /**
     * Unlike handleThumbnailCreated, this queues the path without checking whether the note is
     * locked or valid.
     */
    static void handleEvernoteDownload(ThumbnailProcessingService service, Context context, String path, int value) {
        if (!service.pendingPaths.contains(path)) {
            service.pendingPaths.add(path);
            service.executor.execute(new ThumbDbInsertRunnable(service, context, path, value));
        }
    }

    static void handleSyncComplete(ThumbnailProcessingService service, Context context, String path, boolean firstFlag,
            boolean secondFlag, int value) {
        if (!service.pendingPaths.contains(path)) {
            service.pendingPaths.add(path);
            service.executor.execute(new ThumbnailUpdateRunnable(service, secondFlag, context, value, path, firstFlag));
        }
    }

    /**
     * Sends REFRESH_FINISH with isSync true as a normal app-wide broadcast, not through
     * LocalBroadcastManager; the success argument does not affect the intent.
     */
    static void notifyFileListChanged(ThumbnailProcessingService service, boolean success) {
        Intent intent = new Intent();
        intent.putExtra("isSync", true);
        intent.setAction("com.samsung.android.snote.REFRESH_FINISH");
        SNoteApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Core and maximum size are both 4 with an unbounded queue: at most four tasks run at
        // once, and the rest wait instead of being rejected.
        this.executor = new ThreadPoolExecutor(4, 4, 60L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());

        if (sdkInitialized) {
            Logger.debug("ThumbnailProcessingService","Spen SDK was already initialized!");
        } else {
            try {
                // The value from beginTrace is the token endTrace needs to close the same trace.
                int retry = Logger.beginTrace(-1);

                Spen spen = new Spen();
                spen.initialize(SNoteApp.getInstance(), 100);

                Sif sif = new Sif();
                sif.initialize(SNoteApp.getInstance());

                sdkInitialized = true;
                Logger.endTrace(retry, "ThumbnailProcessingService","Spen SDK was initialized");
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        Logger.info("ThumbnailProcessingService", "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("ThumbnailProcessingService", "onBind");
        return this.messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Logger.info("ThumbnailProcessingService", "onDestroy");
        // shutdown lets queued tasks finish but rejects new ones, so a handle method called after
        // this would fail at execute.
        this.executor.shutdown();
        super.onDestroy();
    }

}
