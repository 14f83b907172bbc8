/*
 * Runs thumbnail work on one background thread kept in a static field. Callers queue requests, the
 * thread captures or decodes bitmaps, and results are posted to a main-looper handler that hands
 * them to each request's listener. The thread sleeps on a shared lock while the queue is empty,
 * and push clears the delay flag and notifies to wake it. stopTask sets a cancel flag and wakes
 * the thread, which then releases its own capture helper and exits. ensureWorker starts a fresh
 * thread whenever the current one is absent or cancelled.
 */
package com.samsung.android.snote.control.core.thumbnail;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Thumbnail creation task.
 */
public class ThumbnailTask extends Thread {
    /**
     * The single current worker, replaced under the class lock by ensureWorker.
     */
    private static ThumbnailTask task;

    /**
     * True only while the worker waits; wakers clear it under the lock before notifying, and the
     * wait loop resumes only once it is false.
     */
    private boolean mIsDelay = false;
    /**
     * Starts true, is set false when run begins and true again when run finishes, which lets
     * ensureWorker tell whether a cancelled thread is still inside run.
     */
    private boolean mIsTaskDone = true;
    private final Object object = new Object();
    /**
     * Pending requests, taken in arrival order by the worker.
     */
    private final ConcurrentLinkedQueue<ThumbnailRequest> thumbnail_objects = new ConcurrentLinkedQueue<ThumbnailRequest>();
    private volatile boolean mCancelThread = false;
    private final Handler handler = new ThumbnailHandler(this, Looper.getMainLooper());
    /**
     * Worker-owned helper used when a request brings none; released when the thread ends.
     */
    private ThumbnailCaptureHelper captureHelper;
    
    static String threadName() {
        Thread current = Thread.currentThread();
        return (current != null) ? current.getName() : null;
    }

    static long threadId() {
        Thread current = Thread.currentThread();        
        return (current != null) ? current.getId() : 0l; 
    }

    private ThumbnailTask() {
        super("ThumbnailTask");
    }

    @Override
    public void run() {
        Logger.info("ThumbnailTask", "[%d/%s] Start running ThumbnailTask", threadId(), threadName());
        mIsTaskDone = false;
        for ( ; mCancelThread == false; ) {
            // The queue is checked again inside the lock because a push landing between this check
            // and the lock would find mIsDelay false and skip its notify. Without the recheck, the
            // worker could sleep with work queued.
            if (thumbnail_objects.isEmpty()) {
                Logger.info("ThumbnailTask", "[%d/%s] [Locked]", threadId(), threadName());
                synchronized (object) {
                    if (!thumbnail_objects.isEmpty()) {
                        continue;
                    }
                    mIsDelay = true;
                    try {
                        // Looping on the flag keeps a spurious wakeup from resuming the worker.
                        while (mIsDelay) {
                            object.wait();
                        }
                        // A wake caused by stopTask leaves the loop here, without taking another
                        // request.
                        if (mCancelThread) {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Logger.info("ThumbnailTask", "[%d/%s] [Unlocked]", threadId(), threadName());
            } else {
                final ThumbnailRequest thumbnailRequest = thumbnail_objects.poll();
                if (thumbnailRequest != null) {
                    switch (thumbnailRequest.type) {
                        case CREATE_THUMBNAIL_FROM_PAGEDOC:
                            Logger.info("ThumbnailTask", "create thumbnail from pagedoc");
                            if (thumbnailRequest.pageDoc != null) {
                                // The request's own helper takes precedence; otherwise a helper
                                // shared by all such requests is made once per thread.
                                ThumbnailCaptureHelper captureHelper = thumbnailRequest.captureHelper;
                                if(captureHelper == null){
                                    if(this.captureHelper == null){
                                        this.captureHelper = new ThumbnailCaptureHelper();
                                    }
                                    captureHelper = this.captureHelper;
                                }
                                
                                thumbnailRequest.bitmap = captureHelper.capturePageThumbnail(thumbnailRequest.pageDoc);
                                // Saving happens on the worker thread before posting, so the
                                // listener gets a bitmap that is already written to savePath as a
                                // quality-100 JPEG.
                                saveBitmapToFile(thumbnailRequest);
                            }
                            // Posted even when pageDoc is null, so the listener still hears back,
                            // with a null bitmap.
                            postToHandler(thumbnailRequest);
                            break;
                        case LOAD_THUMBNAIL_FROM_FILE:
                            Logger.info("ThumbnailTask", "load thumbnail from file");
                            if (thumbnailRequest.imagePath != null) {
                                // BitmapFactory.decodeFile returns null when the file cannot be
                                // decoded, and that null is delivered as the result.
                                thumbnailRequest.bitmap = BitmapFactory.decodeFile(thumbnailRequest.imagePath);
                            }
                            postToHandler(thumbnailRequest);
                            break;
                        case SAVE_IMAGE_TO_FILE:
                            Logger.info("ThumbnailTask", "save image to file");
                            // Times the save through the logger; endMeasure below closes the same
                            // measurement id.
                            int saveImageToFile = Logger.startMeasure(-1);

                            if (thumbnailRequest.bitmap != null && thumbnailRequest.file != null) {
                                OutputStream out;
                                try {
                                    out = new FileOutputStream(thumbnailRequest.file);
                                    thumbnailRequest.bitmap.compress(CommonUtils.jpegCompressFormat, 100, out);
                                    out.close();
                                    Logger.info("ThumbnailTask", "NoteBackgroundTask - saveImageToFile size(%d) path(%s)",
                                            thumbnailRequest.file.length(),
                                            thumbnailRequest.file.getPath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Logger.endMeasure(saveImageToFile, "NOTE_DEBUG", "NoteBackgroundTask - saveImageToFile");
                            postToHandler(thumbnailRequest);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Only the worker's own helper is released here; helpers passed in by callers stay open
        // for their owners.
        if(captureHelper != null){
            captureHelper.release();
            captureHelper = null;
        }
        Logger.info("ThumbnailTask", "[%d/%s] Finish running ThumbnailTask", threadId(), threadName());
        mIsTaskDone = true;
    }

    /**
     * The varargs array travels as Message.obj, and the handler reads only its first element.
     */
    private void postToHandler(ThumbnailRequest... requests) {
        Message msg = handler.obtainMessage();
        msg.obj = requests;
        handler.sendMessage(msg);
    }

    /**
     * A failed write is printed and does not stop the bitmap from being posted afterwards.
     */
    private static void saveBitmapToFile(ThumbnailRequest request) {
        if (request.bitmap != null && request.savePath != null) {
            OutputStream out;
            try {
                out = new FileOutputStream(request.savePath);
                request.bitmap.compress(CommonUtils.jpegCompressFormat, 100, out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A String becomes a load-from-file request and a SpenPageDoc a capture request. Any other
     * object, including null, queues nothing but still wakes the worker. Always returns true.
     */
    private boolean push(ThumbnailCaptureHelper captureHelper, Object object, String savePath, EventCallback listener, Object... extras) {
        if((object instanceof String)){
            thumbnail_objects.add(new ThumbnailRequest((String)object, listener, extras));
        }else if((object instanceof SpenPageDoc)){
            thumbnail_objects.add(new ThumbnailRequest(captureHelper,(SpenPageDoc)object, savePath, listener, extras));
        }
        synchronized (this.object) {
            // Notifies only when the worker is waiting; otherwise it will find the queue non-empty
            // on its next pass.
            if (mIsDelay) {
                mIsDelay = false;
                this.object.notifyAll();
            }
        }
        return true;
    }

    private void wakeUp() {
        synchronized (object) {
            mIsDelay = false;
            object.notifyAll();
        }
    }

    /**
     * Ensures a running worker, then queues a capture of pageDoc that is saved to savePath and
     * reported to listener on the main thread. Returns true in every case.
     */
    public static boolean createPageThumbnailFileAsync(Context context, ThumbnailCaptureHelper captureHelper,
            SpenPageDoc pageDoc, String savePath, EventCallback listener, Object... extras) {
        Logger.info("ThumbnailTask", "createPageThumbnailFileAsync pageDoc %s", pageDoc);
        boolean status = ensureWorker(context);
        // The caller's capture helper is used for this request; null falls back to the worker's
        task.push(captureHelper, pageDoc, savePath, listener, extras);
        return status;
    }
    
    /**
     * A cancelled worker is replaced. If it is still inside run, it is first woken so it sees the
     * cancel flag and exits. Then a new thread starts with an empty queue, and requests left in
     * the old queue are not processed. Always returns true.
     */
    private static boolean ensureWorker(Context context) {
        boolean isRunning = false;
        synchronized (ThumbnailTask.class) {
            if (task != null) {
                if (task != null) {
                    if (task.mCancelThread == true) {
                        isRunning = false;
                        /* Wake up if thumbnail task is deliquent */
                        if (task.mIsTaskDone == false) {
                            task.wakeUp();
                        }
                    } else {
                        isRunning = true;
                    }
                }
            }
            if (isRunning == false) {
                task= new ThumbnailTask();
                task.start();
            }
        }
        return true;
    }
    
    /**
     * Only signals the thread: it finishes the request in progress, exits at the next loop check
     * and leaves queued requests unprocessed.
     */
    public static void stopTask(boolean clearList) {
        if (task != null) {
            task.mCancelThread = true;
            task.wakeUp();
        }
    }
}
