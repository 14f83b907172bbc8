/*
 * Runs one background worker that renders page images on demand. Callers queue requests, the loop
 * in doInBackground takes them one at a time, and each result goes through publishProgress to
 * onProgressUpdate, which passes it to that request's ITaskResponse. There are three request
 * kinds: a page thumbnail (loaded from a stored file, or captured and resized), a capture of a
 * SpenSurfaceView, and a full-screen capture through a SpenCapturePage. When the queue is empty
 * the worker sleeps on mLock with mPauseWork set, and every enqueue method and stop() wake it
 * under that same lock.
 */
package com.samsung.android.snote.control.core.note;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * execute takes no input and the task has no result; each progress value is an Object array whose
 * first element is a TaskEntry.
 */
public class ImageTask extends AsyncTask<Void, Object, Void> {

    /**
     * Chooses which branch of doInBackground and of onProgressUpdate handles an entry.
     */
    private enum TaskEntryType {
        GET_PAGE_THUMBNAIL, GET_PAGE_VIEW, GET_PAGE_TURN, SAVE_PAGE_THUMBNAIL
    };

    /**
     * One queued request. The constructor used sets its type, and the worker writes the result
     * (scaledBitmap or bitmap) into this same object before handing it to the UI thread.
     */
    private class TaskEntry {
        TaskEntryType type;

        int pageIndex;
        int centerPageIndex;
        SpenPageDoc pageDoc;
        SpenSurfaceView canvasView;

        ITaskResponse response;
        Object[] params;
        Bitmap scaledBitmap;
        File thumbFile;

        Bitmap bitmap;
        SpenCapturePage capturePage;
        Object object;

        float zoomRatio;
        float centerPosX;
        float centerPosY;

        /**
         * Thumbnail request; params comes back unchanged to the response together with the
         * resulting bitmap.
         */
        public TaskEntry(SpenPageDoc aPageDoc, int aPageIndex, ITaskResponse aResponse, Object[] aParams) {
            type = TaskEntryType.GET_PAGE_THUMBNAIL;
            pageDoc = aPageDoc;
            pageIndex = aPageIndex;
            response = aResponse;
            params = aParams;
            scaledBitmap = null;
            thumbFile = null;
        }

        /**
         * Surface view capture request; centerPageIndex and pageIndex are returned to the response
         * together with the captured bitmap.
         */
        public TaskEntry(SpenSurfaceView aCanvasView, SpenPageDoc aPageDoc,
                         int aCenterPageIndex, int aPageIndex,
                         float aCenterPosY, ITaskResponse aResponse) {
            type = TaskEntryType.GET_PAGE_VIEW;
            pageDoc = aPageDoc;
            canvasView = aCanvasView;
            pageIndex = aPageIndex;
            response = aResponse;
            centerPosY = aCenterPosY;
            centerPageIndex = aCenterPageIndex;
            scaledBitmap = null;
            thumbFile = null;
        }

        /**
         * Full-screen capture request; aObj is returned untouched with the bitmap so the caller
         * can match the reply to its request.
         */
        public TaskEntry(SpenCapturePage aCapturePage, SpenPageDoc aPageDoc, Object aObj, ITaskResponse aResponse) {
            type = TaskEntryType.GET_PAGE_TURN;
            capturePage = aCapturePage;
            pageDoc = aPageDoc;
            canvasView = null;
            response = aResponse;
            object = aObj;
            thumbFile = null;
        }

        public TaskEntry(ITaskResponse aResponse) {
            type = TaskEntryType.SAVE_PAGE_THUMBNAIL;
        }
    }

    // Properties
    private boolean mPauseWork = false;
    /**
     * Guards mPauseWork and is the monitor the worker waits on and the enqueuers notify.
     */
    private final Object mLock = new Object();
    /**
     * A lock-free queue, so UI-thread callers can add entries while the worker polls without
     * either side holding mLock.
     */
    private final ConcurrentLinkedQueue<TaskEntry> mRequest = new ConcurrentLinkedQueue<TaskEntry>();
    /**
     * Supplies the current page document, page captures and the PageThumb store, which both
     * threads use.
     */
    private final Note mNote = new Note();

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        }

    @Override
    protected Void doInBackground(Void... arg0) {
        // A cancel issued while an entry is being processed takes effect only after that entry
        // finishes.
        while (!isCancelled()) {
            if (mRequest.isEmpty()) {
                Log.v(this, "[Locked]");
                synchronized (mLock) {
                    // The recheck under mLock covers an entry added after the outer check.
                    // Enqueuers add first and then notify while holding mLock, so either the entry
                    // is seen here or mPauseWork is already true when they take the lock and they
                    // wake this wait.
                    if (!mRequest.isEmpty()) {
                        /* It can finish blocking the thread because mRequest list is not empty */
                        } else {
                        // Set before waiting so enqueuers know a notify is needed; wait releases
                        // mLock so they can acquire it.
                        mPauseWork = true;
                        try {
                            mLock.wait();
                            // stop() cancels before it notifies, so a wake-up from stop() leaves
                            // the loop here, while a wake-up from a new request goes on to poll
                            // it.
                            if (isCancelled()) {
                                break;
                            } else {
                                /* Nothing to do here */
                            }
                            } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.v(this, "[Unlocked]");
                continue;
            }

            // Entries are handled strictly in the order they were added, one at a time on this
            // thread.
            TaskEntry entry = mRequest.poll();
            if (entry != null) {
                switch (entry.type) {
                    case GET_PAGE_THUMBNAIL:
                        createThumbnailFromPageDoc(entry);
                        break;

                    case GET_PAGE_VIEW:
                        createCapturedPage(entry);
                        break;

                    case GET_PAGE_TURN:
                        capturedImage(entry);
                        break;

                    default:
                        break;
                    }
                }
            }

        Log.v(this, "finish running ThumbnailTask");
        return null;
    }

    /**
     * Loads the page into the capture helper and captures the rectangle from the origin to the
     * screen size in Common; entry.bitmap stays null when no page document was given.
     */
    private void capturedImage(TaskEntry entry) {
        if (entry.pageDoc != null) {
            entry.capturePage.setPageDoc(entry.pageDoc);
            entry.bitmap = entry.capturePage.captureRect(
                    new RectF(0, 0, Common.SCREEN_WIDTH, Common.SCREEN_HEIGHT));
        } else {
            /*
             * Since only bitmap should be returned, it just publishes a process here.
             * Let's move to onProgressUpdate.
             */
        }
        // Published even without a bitmap, so the caller's response still runs.
        publishProgress(entry);
    }

    /**
     * Resizes a capture to 300 by 533 for portrait pages, or 533 by 300 when the orientation is 1.
     * For example, a 1080 by 1920 portrait capture becomes a new 300 by 533 bitmap and the
     * original is recycled, while a bitmap already 300 by 533 is returned as the same instance.
     * Callers must not use the input bitmap afterwards unless the same object came back.
     */
    public static Bitmap getScaledBitmap(SpenPageDoc pageDoc, Bitmap bitmap) {
        int scaleWidth = 300;
        int scaleHeight = 533;
        Bitmap scaledBitmap = bitmap;
        /* Orientation 1 is landscape */
        boolean bLandscape = (pageDoc.getOrientation() == 1) ? true : false;
        if (bLandscape == true) {
            scaleWidth = 533;
            scaleHeight = 300;
        } else {
            /* Nothing to do here */
        }

        if ((scaledBitmap.getWidth() != scaleWidth) || (scaledBitmap.getHeight() != scaleHeight)) {
            // filter set to false gives nearest-neighbour scaling without smoothing.
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, false);
            // Recycled only after the scaled copy exists, because createScaledBitmap reads from
            // it.
            recycleBitmap(bitmap);
            } else {
            /* Nothing to do here */
        }
        return scaledBitmap;
    }

    /**
     * Decodes the stored thumbnail file for the page and keeps the result on the entry, so the
     * caller and onProgressUpdate see it. Returns null when there is no file or decoding fails.
     */
    private Bitmap loadThumbnailFromFile(TaskEntry entry) {
        PageThumb pageThumb = mNote.getPageThumbnail();
        File thumbFile = pageThumb.getPageThumbFile(entry.pageIndex);
        if (thumbFile != null) {
            entry.scaledBitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
            if (entry.scaledBitmap != null) {
                Log.v(this, "loads a thumbnail image: %s", thumbFile.getAbsolutePath());
                entry.thumbFile = thumbFile;
                }
                } else {
            /* Nothing to do here */
        }
        return entry.scaledBitmap;
    }

    /**
     * A stored thumbnail is preferred. Only when none loads is the page captured: through the
     * current-page capture when the entry's document is the same object as the note's current one,
     * otherwise by page index. The capture is then resized.
     */
    private void createThumbnailFromPageDoc(TaskEntry entry) {
        Log.v(this, "[START] createThumbnailFromPageDoc page No. %d", entry.pageIndex);

        Bitmap bitmap = null;
        if (loadThumbnailFromFile(entry) == null) {
            SpenPageDoc pageDoc = entry.pageDoc;
            SpenPageDoc currenPageDoc = mNote.getCurrentPageDoc();
            try {
                if (pageDoc == currenPageDoc) {
                    bitmap = mNote.captureCurrentPageThumbnail();
                } else {
                    bitmap = mNote.capturePageThumbnail(entry.pageIndex);
                }
            } catch (Throwable t) {
                // Any failure, errors included, is caught, so bitmap stays null and a null
                // thumbnail is published instead of ending the worker.
                Log.e(this, "Exception occured");
            }

            if (bitmap != null) {
                entry.scaledBitmap = getScaledBitmap(pageDoc, bitmap);
            } else {
                /* Nothing to do here */
            }
        } else {
            /* Nothing to do here */
        }
        // Always published, with scaledBitmap null when neither the file nor the capture produced
        // an image.
        publishProgress(entry);
        Log.v(this, "[END] createThumbnailFromPageDoc result %s", entry.scaledBitmap == null ? false : true);
    }

    /**
     * When a page document is given, it is loaded into the view and zoom and pan are set before
     * captureCurrentView; otherwise the view is captured as it stands. The bitmap travels as the
     * second progress value, not on the entry.
     */
    private void createCapturedPage(TaskEntry entry) {
        SpenSurfaceView canvas = entry.canvasView;
        if (canvas != null) {
            Log.v(this, "createCapturedPage [START] capture canvasview page No [%d] / center page [%d] / pageDoc [%s]",
                  entry.pageIndex, entry.centerPageIndex, entry.pageDoc);
            if (entry.pageDoc != null) {
                /* We shoud set new values. */
                final PointF panPosition = new PointF(0, 0);
                // The page is loaded first so that the zoom and the pan reset to the origin apply
                // to it.
                canvas.setPageDoc(entry.pageDoc, false);
                canvas.setZoom(entry.centerPosX, entry.centerPosY, entry.zoomRatio);
                canvas.setPan(panPosition);
                } else {
                /* Nothing to do here */
            }

            Bitmap bitmap = canvas.captureCurrentView(false);
            // Nothing is published without a response, which is why onProgressUpdate calls this
            // type's response without a null check.
            if (entry.response != null) {
                publishProgress(entry, bitmap);
                } else {
                /* Nothing to do here */
            }
            Log.v(this, "createCapturedPage  [END] capture canvasview page");
            } else {
            /*
             * Since only bitmap should be returned, it just publishes a process here.
             * Let's move to onProgressUpdate.
             */
            if (entry.response != null) {
                publishProgress(entry, null);
                } else {
                /* Nothing to do here */
            }
            }
        }

    /**
     * Runs on the UI thread for each publishProgress call. values[0] is the entry, and for
     * GET_PAGE_VIEW values[1] is the captured bitmap or null.
     */
    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        PageThumb pageThumb = mNote.getPageThumbnail();
        TaskEntry entry = (TaskEntry) values[0];
        if (entry != null) {
            Log.v(this, "onProgressUpdate: type %s", entry.type);

            switch (entry.type) {
                case GET_PAGE_THUMBNAIL:
                    if (pageThumb != null) {
                        // The image is stored even when null, so a page whose thumbnail failed
                        // gets a null image.
                        pageThumb.updatePageThumbImage(entry.pageIndex, entry.scaledBitmap);
                        // With no file recorded on the entry, the note is marked changed, since
                        // the thumbnail still needs saving, as the log below says.
                        if (entry.thumbFile != null) {
                            pageThumb.updatePageThumbFile(entry.pageIndex, entry.thumbFile);
                            }
                        else {
                            mNote.setNoteChanged(true);
                            Log.i(this, "onProgressUpdate: needs to save a thumbnail pageIndex[%d]", entry.pageIndex);
                        }
                    }
                    // params are handed back unchanged so the caller can tell which request this
                    // answers.
                    if (entry.response != null) {
                        entry.response.onResponse(entry.scaledBitmap, entry.params);
                    }
                    break;

                case GET_PAGE_VIEW:
                    entry.response.onResponse(entry.centerPageIndex, entry.pageIndex, values[1]);
                    break;

                case GET_PAGE_TURN:
                    entry.response.onResponse(entry.bitmap, entry.object);
                    break;

                default:
                    break;
                }
            }
        }

    /**
     * Skips null and already recycled bitmaps, so it is harmless to call on the same bitmap more
     * than once.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            }
        }

    /**
     * True while the worker has gone to sleep on an empty queue and has not been woken since.
     */
    public boolean isPaused() {
        synchronized (mLock) {
            return mPauseWork;
                }
            }

    /**
     * Ends the worker for good. cancel(false) does not interrupt the thread, so a worker already
     * sleeping is woken explicitly and then sees isCancelled; after this every enqueue call
     * returns false.
     */
    public void stop() {
        Log.v(this, "stop");

        synchronized (mLock) {
            cancel(false);
            if (mPauseWork == true) {
                mLock.notifyAll();
                }
            mPauseWork = false;
            }
        }

    /**
     * Queues a thumbnail request and wakes the worker if it sleeps; once the task is cancelled it
     * queues nothing and returns false. The entry is added before mLock is taken, which the
     * worker's recheck under the lock relies on.
     */
    public boolean getThumbnailAsync(SpenPageDoc aPageDoc, int aPageIndex, ITaskResponse aResponse, Object[] params) {
        boolean b = false;
        if (!isCancelled()) {
            mRequest.add(new TaskEntry(aPageDoc, aPageIndex, aResponse, params));
            synchronized (mLock) {
                if (mPauseWork == true) {
                    mLock.notifyAll();
                    } else {
                    /* Nothing to do here */
                }
                // Cleared so that further enqueues before the worker sleeps again skip a needless
                // notify.
                mPauseWork = false;
            }
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Same queuing and wake-up as getThumbnailAsync, for a full-screen capture through
     * aCapturePage.
     */
    public boolean updatePageView(SpenCapturePage aCapturePage, SpenPageDoc aPageDoc, Object aObj, ITaskResponse aResponse) {
        boolean b = false;
        if (!isCancelled()) {
            mRequest.add(new TaskEntry(aCapturePage, aPageDoc, aObj, aResponse));

            synchronized (mLock) {
                if (mPauseWork == true) {
                    mLock.notifyAll();
                    } else {
                    /* Nothing to do here */
                }
                mPauseWork = false;
            }
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Same queuing and wake-up as the other enqueue methods, for a capture of aCanvasView.
     */
    public boolean updatePageView(SpenSurfaceView aCanvasView, SpenPageDoc aPageDoc,
                                  int aCenterPageIndex, int aPageIndex, float aCenterPosY,
                                  ITaskResponse aResponse) {
        boolean b = false;
        if (!isCancelled()) {
            mRequest.add(new TaskEntry(aCanvasView, aPageDoc, aCenterPageIndex, aPageIndex, aCenterPosY, aResponse));

            synchronized (mLock) {
                if (mPauseWork == true) {
                    mLock.notifyAll();
                    } else {
                    /* Nothing to do here */
                }
                mPauseWork = false;
            }
            b = true;
        } else {
            b = false;
        }
        return b;
    }


}
