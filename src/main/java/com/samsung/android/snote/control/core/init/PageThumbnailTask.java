/*
 * Runs in the background, turning queued ThumbnailRequest objects into bitmaps, either by decoding
 * a source file or by capturing a page document scaled to 450 pixels along one side. Each finished
 * request is handed to the UI thread through publishProgress, where its callback takes the bitmap,
 * or the bitmap is recycled when there is no callback. When the queue is empty the loop blocks on
 * lock until waiting is cleared and the lock is notified. Static helpers do the same capture
 * synchronously, including a 900-pixel variant.
 */
package com.samsung.android.snote.control.core.init;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PageThumbnailTask extends AsyncTask<Object, ThumbnailRequest, Object> {
    private static final String TAG = PageThumbnailTask.class.getSimpleName();

    /**
     * Used only to build a temporary capture engine when a page request brings none.
     */
    private Context context;
    /**
     * A concurrent queue, so other threads can add requests while runLoop polls.
     */
    private ConcurrentLinkedQueue<ThumbnailRequest> requests = new ConcurrentLinkedQueue<ThumbnailRequest>();

    /**
     * Set by the loop before it waits; it stays blocked until this is false, which also covers
     * spurious wakeups.
     */
    private boolean waiting;
    private Object lock = new Object();

    @Override
    protected Object doInBackground(Object... params) {
        return runLoop();
    }

    @Override
    protected void onProgressUpdate(ThumbnailRequest... reqs) {
        super.onProgressUpdate(reqs);

        if (reqs != null && reqs.length > 0) {
            ThumbnailRequest req = reqs[0];
            if (req.callback != null) {
                req.callback.onEvent(req.bitmap, req.args);
            } else {
                Bitmap resultBitmap = req.bitmap;

                // No callback takes the bitmap, so it is recycled here.
                if (resultBitmap != null && !resultBitmap.isRecycled()) {
                    resultBitmap.recycle();
                }
            }
        }
    }

    private Void runLoop() {
        Logger.debug(this, "Start running PageThumbnailTask");

        SpenCapturePage capturePage;
        ThumbnailRequest request;

        // Cancellation is checked once per pass, so a capture already started runs to completion.
        boolean isCancelled = isCancelled();
        while (!isCancelled) {
            if (requests.isEmpty()) {
                Logger.debug(this, "[Locked]");
                synchronized (lock) {
                    // Checks again under the lock so that a request queued after the first check
                    // is processed instead of waited on.
                    if (!requests.isEmpty()) {
                        continue;
                    }
                    waiting = true;
                    try {
                        while (waiting) {
                            lock.wait();
                        }
                        // break here leaves the outer loop, so a cancel that wakes the worker ends
                        // it without polling again.
                        if (isCancelled()) {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Logger.debug(this, "[Unlocked]");

            } else {
                // poll can return null if the queue drained after the isEmpty check.
                request = requests.poll();

                if (request == null) {
                    continue;
                }

                switch (request.type) {
                case CREATE_THUMBNAIL_FROM_FILE:
                    if (request.srcPath != null) {
                        request.bitmap = BitmapFactory.decodeFile(request.srcPath);
                    }
                    // Published even when srcPath is null or decoding fails, so the callback
                    // receives a null bitmap.
                    publishProgress(request);
                    break;

                case CREATE_THUMBNAIL_FROM_PAGEDOC:
                    if (request.pageDoc != null) {
                        // An engine supplied with the request is reused and left open; otherwise a
                        // temporary one is built and closed after the capture.
                        capturePage = request.capturePage;
                        if (capturePage == null) {
                            capturePage = new SpenCapturePage(context);
                            capturePage.setHyperTextViewEnabled(true);
                        }
                        float ratio = getRatio(request.pageDoc);
                        request.bitmap = captureThumbnail(capturePage, request.pageDoc, ratio);
                        // The JPEG file is written at quality 100 before the bitmap is published.
                        saveThumbnailToFile(request);

                        if (request.capturePage == null && capturePage != null) {
                            capturePage.close();
                        }
                    }
                    publishProgress(request);
                    break;

                default:
                    break;
                }
            }

            isCancelled = isCancelled();
        }

        Logger.debug(this, "Finish running PageThumbnailTask");
        return null;
    }

    /**
     * Does nothing without both a bitmap and destPath; the stream is closed in finally even when
     * compressing fails.
     */
    private static void saveThumbnailToFile(ThumbnailRequest request) {
        if (request.bitmap != null && request.destPath != null) {
            OutputStream stream = null;
            try {
                stream = new FileOutputStream(request.destPath);
                request.bitmap.compress(CommonUtils.jpegCompressFormat, 100, stream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Scales the width (orientation 0) or the height to 450 pixels; for example, width 1440 gives
     * 0.3125. Any failure leaves the ratio at 0, which captureThumbnail rejects.
     */
    private static float getRatio(SpenPageDoc pageDoc) {
        int width = 0;
        int height = 0;
        float ratio = 0;
        try {
            width = pageDoc.getWidth();
            height = pageDoc.getHeight();

            if (pageDoc.getOrientation() == 0) {
                ratio = (450.0f / (float) width);
            } else {
                ratio = (450.0f / (float) height);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Logger.debug(TAG, "getRatio width(%d) height(%d) ratio(%f)", width, height, ratio);
        return ratio;
    }

    /**
     * Same as getRatio but targets 900 pixels; width 1440 gives 0.625.
     */
    private static float getLargeRatio(SpenPageDoc pageDoc) {
        int width = 0;
        int height = 0;
        float ratio = 0;
        try {
            width = pageDoc.getWidth();
            height = pageDoc.getHeight();

            if (pageDoc.getOrientation() == 0) {
                ratio = (900.0f / (float) width);
            } else {
                ratio = (900.0f / (float) height);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Logger.debug(TAG, "getRatio width(%d) height(%d) ratio(%f)", width, height, ratio);
        return ratio;
    }

    /**
     * Only ratios strictly between 0 and 1 are captured, so the page side must be larger than the
     * target. For example, a 450-wide page gives 1.0, which returns null after an error log.
     */
    private static Bitmap captureThumbnail(SpenCapturePage capturePage, SpenPageDoc pageDoc, float ratio){
        Bitmap bitmap = null;

        if( ratio > 0 && ratio < 1 ){
            if( capturePage != null && pageDoc != null ){
                try {
                    capturePage.setPageDoc(pageDoc);
                    bitmap = capturePage.capturePage(ratio);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } else {
            Logger.error(TAG, "getThumbnailHelper wrong ratio(%f)", ratio);
        }

        Logger.debug(TAG, "getThumbnailHelper result %s %d %d", bitmap, (bitmap != null) ? bitmap.getWidth() : -1, (bitmap != null) ? bitmap.getHeight() : -1);
        return bitmap;
    }

    /**
     * With keepDoc set, the page already bound to the engine is captured and pageDoc is only
     * null-checked.
     */
    private static Bitmap captureThumbnailKeepDoc(SpenCapturePage capturePage, SpenPageDoc pageDoc, float ratio, boolean keepDoc){
        Bitmap bitmap = null;

        if( ratio > 0 && ratio < 1 ){
            if( capturePage != null && pageDoc != null ){
                try {
                    if (!keepDoc){
                        capturePage.setPageDoc(pageDoc);
                    }
                    bitmap = capturePage.capturePage(ratio);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } else {
            Logger.error(TAG, "getThumbnailHelper wrong ratio(%f)", ratio);
        }

        Logger.debug(TAG, "getThumbnailHelper result %s %d %d", bitmap, (bitmap != null) ? bitmap.getWidth() : -1, (bitmap != null) ? bitmap.getHeight() : -1);
        return bitmap;
    }

    /**
     * Returns a 450-pixel thumbnail on the caller's thread, binding pageDoc to the given engine.
     */
    public static Bitmap getPageThumbnailSync(SpenCapturePage capturePage, SpenPageDoc pageDoc){
        Logger.debug(TAG, "getPageThumbnailSync capturepage pageDoc %s, thread %s", pageDoc, Thread.currentThread().getName());

        float ratio = getRatio(pageDoc);

        return captureThumbnail(capturePage, pageDoc, ratio);
    }

    public static Bitmap getPageThumbnailSyncKeepPage(SpenCapturePage capturePage, SpenPageDoc pageDoc, boolean keepPage){
        Logger.debug(TAG, "getPageThumbnailSync capturepage pageDoc %s, thread %s", pageDoc, Thread.currentThread().getName());
        float ratio = getRatio(pageDoc);
        // With keepPage set the page already on the engine is captured; otherwise pageDoc is set first.
        return captureThumbnailKeepDoc(capturePage, pageDoc, ratio, keepPage);
    }

    /**
     * Same as getPageThumbnailSync, but with the 900-pixel ratio.
     */
    public static Bitmap getPageLargeThumbnailSync(SpenCapturePage capturePage, SpenPageDoc pageDoc){
        Logger.debug(TAG, "getPageLargeThumbnailSync capturepage pageDoc %s, thread %s", pageDoc, Thread.currentThread().getName());
        float ratio = getLargeRatio(pageDoc);
        return captureThumbnail(capturePage, pageDoc, ratio);
    }
}
