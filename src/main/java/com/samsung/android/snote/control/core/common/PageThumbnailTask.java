/*
 * A single background worker, held in a static instance, turns thumbnail requests into Bitmaps.
 * Callers post entries into a concurrent FIFO queue, and the worker thread drains it. For each
 * entry it either decodes an image file or captures a page document scaled to 300 px and
 * optionally writes it to a file. Each finished entry goes back to the main thread through
 * publishProgress to its ITaskResponse. While the queue is empty the worker waits on mLock with
 * mPauseWork set, and postTaskEntry wakes it. Static synchronous helpers reuse the same ratio and
 * capture logic without the queue.
 */
package com.samsung.android.snote.control.core.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 페이지 썸네일 생성, 콜백에 사용되는 비동기 태스크이다.
 */
public class PageThumbnailTask extends AsyncTask<Void, PageThumbnailTask.TaskEntry, Void> {
    private static final String TAG = PageThumbnailTask.class.getSimpleName();
    private final Context mContext;
    /**
     * True only while the worker is parked in mLock.wait(). It is read and written under mLock, so
     * postTaskEntry calls notifyAll only when a wait is actually in progress.
     */
    private boolean mPauseWork = false;
    private final Object mLock = new Object();
    /**
     * Filled from caller threads and polled only by the worker. Being concurrent, adding to it
     * needs no lock.
     */
    private final ConcurrentLinkedQueue<TaskEntry> mRequest = new ConcurrentLinkedQueue<TaskEntry>();
    /**
     * The running worker. executeTask replaces it only when it is null or cancelled, so all async
     * requests share one queue and one thread.
     */
    private static PageThumbnailTask stInstance = null;

    /**
     * 인스턴스를 생성한다.
     *
     * @param context Context
     */
    private PageThumbnailTask(Context context) {
        super();
        mContext = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.i(this, "Start running PageThumbnailTask");
        while (!isCancelled()) {
            // Lock the worker thread when no work to do
            if (mRequest.isEmpty()) {
                Log.i(this, "[Locked]");
                synchronized (mLock) {
                    // Double check synchronously
                    if (mRequest.isEmpty()) {
                        // The flag is set under the same lock postTaskEntry takes. A post landing
                        // after the recheck therefore blocks until wait() releases the lock, then
                        // sees the flag and notifies, so no wakeup is lost.
                        mPauseWork = true;
                        try {
                            mLock.wait();

                            // cancel(true) interrupts wait(). The exception is caught below, and
                            // the loop condition then ends the run.
                            if (isCancelled()) {
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An entry arrived between the unlocked check and taking the lock, so loop
                        // back and process it without waiting.
                        continue;
                    }
                }
                Log.i(this, "[Unlocked]");
                continue;
            }

            // dequeue in FIFO and process each request
            {
                TaskEntry entry = mRequest.poll();
                if (entry == null) {
                    continue;
                }

                // The type is fixed by whichever TaskEntry constructor built the entry.
                switch (entry.entryType) {
                    case CREATE_THUMBNAIL_FROM_FILE:
                        loadPageThumbnailFromFile(entry);
                        break;
                    case CREATE_THUMBNAIL_FROM_PAGEDOC:
                        createPageThumbnailFromPageDoc(entry);
                        break;
                    default:
                        break;
                }
            }
        }

        Log.i(this, "Finish running PageThumbnailTask");
        return null;
    }

    @Override
    protected void onProgressUpdate(TaskEntry... values) {
        super.onProgressUpdate(values);
        if (values != null && values.length > 0) {
            TaskEntry entry = values[0];
            if (entry.response != null) {
                entry.response.onResponse(entry.thumbImage, entry.params);
            } else {
                recycleBitmap(entry.thumbImage);
            }
        }
    }

    /**
     * If thumbPath is null or decoding fails, thumbImage stays null and the callback still
     * receives null.
     */
    private void loadPageThumbnailFromFile(TaskEntry entry) {
        if (entry.thumbPath != null) {
            entry.thumbImage = BitmapFactory.decodeFile(entry.thumbPath);
        }

        publishProgress(entry);
    }

    /**
     * Writes at quality 100 in Common.THUMB_FORMAT. It is skipped when there is no bitmap or no
     * target path, and a write failure is only printed, so the callback is not told about it.
     */
    private void savePageThumbnail(TaskEntry entry) {
        if (entry.thumbImage == null || entry.pathToSave == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(entry.pathToSave);
            entry.thumbImage.compress(Common.THUMB_FORMAT, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the caller's capture page when one was given and leaves it open for reuse. Otherwise it
     * creates a temporary one and closes it after capture. With a null pageDoc nothing is
     * captured, but the entry is still published with a null bitmap.
     */
    private void createPageThumbnailFromPageDoc(TaskEntry entry) {
        if (entry.pageDoc != null) {
            boolean isTempCapturePageUsed = false;
            SpenCapturePage captureTemp = entry.capturePage;
            if (captureTemp == null) {
                captureTemp = new SpenCapturePage(mContext);
                isTempCapturePageUsed = true;
            }
            entry.thumbImage = getPageThumbnail(captureTemp, entry.pageDoc , getRatio(entry.pageDoc));
            savePageThumbnail(entry);
            if (isTempCapturePageUsed && captureTemp != null) {
                captureTemp.close();
            }
        }

        // always notify the main thread
        publishProgress(entry);
    }

    /**
     * The guard keeps a null bitmap or an already recycled one from being recycled again.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Always returns true. An obj that is neither a String nor a SpenPageDoc queues nothing but
     * still wakes the worker, which then finds the queue empty and parks again.
     */
    private boolean postTaskEntry(SpenCapturePage captureTemp, Object obj, String pathToSave, ITaskResponse response, Object[] aParams) {
        if (obj instanceof String) {
            // load page thumbnail from external file
            mRequest.add(new TaskEntry((String) obj, response, aParams));
        } else if (obj instanceof SpenPageDoc) {
            // create an page thumbnail and optionally save it to external file
            mRequest.add(new TaskEntry(captureTemp, (SpenPageDoc) obj, pathToSave, response, aParams));
        }

        // unlock the worker thread
        synchronized (mLock) {
            if (mPauseWork) {
                mLock.notifyAll();
            }
            // Cleared under the lock so the next post does not notify again until the worker
            // re-parks.
            mPauseWork = false;
        }

        return true;
    }

    /**
     * 최대 폭/높이가 300px이 되기 위한 Ratio를 구한다. <br>
     * Page Thumbnail을 생성할 때 필요하다.
     *
     * @param pageDoc 노트 페이지
     * @return 최대 폭/높이가 300px이 되기 위한 Ratio
     */
    private static float getRatio(SpenPageDoc pageDoc) {
        // Orientation 0 scales the width to 300, any other orientation scales the height. Example:
        // width 1080 with orientation 0 gives 300/1080 ≈ 0.278. If reading the page throws, 0 is
        // returned, and getPageThumbnail rejects it.
        float ratio = 0.0f;
        int width = 0;
        int height = 0;
        try {
            width = pageDoc.getWidth();
            height = pageDoc.getHeight();
            // 가로 노트와 세로 노트의 Ratio가 다름.
            if (pageDoc.getOrientation() == 0) {
                ratio = 300f / width;
            } else {
                ratio = 300f / height;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getRatio width(%d) height(%d) ratio(%f)", width, height, ratio);
        return ratio;
    }

    private static Bitmap getPageThumbnail(SpenCapturePage captureTemp, SpenPageDoc pageDoc , float ratio) {
        Bitmap thumbImage = null;
        // Only ratios strictly between 0 and 1 are captured. A side of exactly 300 gives ratio 1
        // and yields null, so pages are never enlarged. A width of 0 gives infinity, which fails
        // the check too.
        if (ratio > 0 && ratio < 1) {
            if ( captureTemp != null && pageDoc != null) {
                try {
                    // The page must be bound to the capture object before capturePage renders it
                    // at the ratio.
                    captureTemp.setPageDoc(pageDoc);
                    thumbImage = captureTemp.capturePage(ratio);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.e(TAG, "getPageThumbnail wrong ratio(%f)", ratio);
        }

        Log.i(TAG, "getPageThumbnail result %s %d %d", thumbImage, thumbImage != null ? thumbImage.getWidth() : -1, thumbImage != null ? thumbImage.getHeight() : -1);
        return thumbImage;
    }

    /**
     * 동기 방식으로 Page 썸네일을 가져온다.<br>
     * UI Thread 에서 수행되어서는 안된다.
     *
     * @param context         Context
     * @param pageDoc         페이지 데이터
     * @return 페이지의 썸네일
     */
    @Deprecated
    public static Bitmap getPageThumbnailSync(Context context, SpenNoteDoc spenNoteDoc, SpenPageDoc pageDoc) {
        Log.i(TAG, "getPageThumbnailSync pageDoc %s, thread %s", pageDoc, Thread.currentThread().getName());
        // A new capture page is made per call. getPageThumbnail catches everything, so close is
        // always reached.
        SpenCapturePage captureTemp = new SpenCapturePage(context);
        Bitmap thumbImage = getPageThumbnail(captureTemp , pageDoc, getRatio(pageDoc));
        captureTemp.close();
        return thumbImage;
    }
   /* pageDoc,	SpenCapturePage 을 받음. */
    public static Bitmap getPageThumbnailSync(SpenCapturePage capturepage, SpenPageDoc pageDoc) {
        Log.i(TAG, "getPageThumbnailSync capturepage pageDoc %s, thread %s", pageDoc, Thread.currentThread().getName());
        return getPageThumbnail(capturepage , pageDoc, getRatio(pageDoc));
    }

    /**
     * 동기 방식으로 Page 썸네일을 가져온다.<br>
     * UI Thread 에서 수행되어서는 안된다.
     *
     * @param context         Context
     * @param notePath        Note filepath
     * @param pageIdx           페이지 인덱스
     * @param ratio  배율, 0이면 페이지 크기에 맞는 배율값을 계산해서 사용함.
     * @param notePassword  note password
     * @return 페이지의 썸네일
     */
    public static Bitmap getPageThumbnailSync(Context context, String notePath, int pageIdx, float ratio,  String notePassword) {
        Log.i(TAG, "getPageThumbnailSync pageIndex %s, thread %s", pageIdx, Thread.currentThread().getName());
        SpenNoteDoc noteDoc = null;
        SpenCapturePage captureTemp = null;
        Bitmap thumbImage = null;

        try {
            // Opens the note file with its password at Common.SCREEN_WIDTH. A ratio of 0 selects
            // getRatio. Any other value is used as given but must still lie in (0,1) to produce a
            // bitmap.
            noteDoc = new SpenNoteDoc(context, notePath, notePassword, Common.SCREEN_WIDTH, 0);
            captureTemp = new SpenCapturePage(context);
            SpenPageDoc pageDoc = noteDoc.getPage(pageIdx);
            if(ratio == 0) {
                thumbImage = getPageThumbnail(captureTemp , pageDoc, getRatio(pageDoc));
            } else {
                thumbImage = getPageThumbnail(captureTemp , pageDoc, ratio);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs on success or failure, so both native-backed objects are released even when
            // opening or capture throws.
            if (captureTemp != null) {
                captureTemp.close();
            }
            if (noteDoc != null) {
                try {
                    noteDoc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return thumbImage;
    }

    /* PageDoc으로부터 비동기로 비트맵을 딴다. */
    @Deprecated
    public static boolean getPageThumbnailAsync(Context context, SpenPageDoc pageDoc, String pathToSave, ITaskResponse response, Object[] aParams) {
        Log.i(TAG, "getPageThumbnailAsync pageDoc %s", pageDoc);
        // Posts only if the worker is running or could be started. Otherwise it returns false and
        // queues nothing.
        return executeTask(context) ? stInstance.postTaskEntry(null , pageDoc, pathToSave, response, aParams) : false;
    }

    /**
     * 이미지 파일로부터 로드된 비트맵 이미지를 얻는다.
     */
    public static boolean getPageThumbnailAsync(Context context, String thumbPath, ITaskResponse response, Object[] aParams) {
        Log.i(TAG, "getPageThumbnailAsync thumbPath %s", thumbPath);

        // The file-load path never saves, so pathToSave is passed as null.
        return executeTask(context) ? stInstance.postTaskEntry(null , thumbPath, null, response, aParams) : false;
    }
    public static boolean getPageThumbnailAsync(Context context, SpenCapturePage  captureTemp, SpenPageDoc pageDoc, String pathToSave, ITaskResponse response, Object[] aParams) {
        Log.i(TAG, "getPageThumbnailAsync pageDoc %s", pageDoc);

        // Passing a capture page makes the worker reuse it instead of creating and closing a
        // temporary one.
        return executeTask(context) ? stInstance.postTaskEntry(captureTemp ,pageDoc, pathToSave, response, aParams) : false;
    }
    private static boolean executeTask(Context context) {
        // A new worker is built with this call's context only when none exists or the last one was
        // cancelled. A live worker keeps its original context.
        if (stInstance == null || (stInstance != null && stInstance.isCancelled())) {
            boolean ret = true;
            stInstance = new PageThumbnailTask(context);
            if (stInstance.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) == null) {
                ret = false;
            }
            return ret;
        }
        return true;
    }

    public static void requestCancel(boolean mayInterruptIfRunning) {
        if (stInstance != null) {
            // Marks the shared worker cancelled. The next async request then starts a fresh
            // instance with an empty queue.
            stInstance.cancel(mayInterruptIfRunning);
            synchronized (stInstance.mLock) {
                stInstance.mLock.notifyAll();
            }
        }

    }
    /**
     * Carries one request from the caller thread to the worker and then to the main thread.
     * thumbImage is written by the worker and read in onProgressUpdate.
     */
    protected static class TaskEntry {
        TaskEntryType entryType;
        SpenCapturePage capturePage; // capturePage for page capture. if null(case of getPageThumbnailAsync) use internal temp capturePage
        SpenPageDoc pageDoc;
        String thumbPath; // load the thumbnail image from this path if not null
        String pathToSave; // save page thumbnail image if not null
        ITaskResponse response; // callback for the notification of the thumbnail completion
        Object[] params; // external parameters
        Bitmap thumbImage; // thumbnail Bitmap

        /**
         * Constructor used for CREATE_THUMBNAIL_FROM_FILE type
         *
         * @param aThumbPath thumbnail image path
         */
        public TaskEntry(String aThumbPath, ITaskResponse aResponse, Object[] aParams) {
            this.entryType = TaskEntryType.CREATE_THUMBNAIL_FROM_FILE;
            this.capturePage = null;
            this.thumbPath = aThumbPath;
            this.pathToSave = null;
            this.response = aResponse;
            this.params = aParams;
            this.thumbImage = null;
        }

        /**
         * Constructor used for CREATE_THUMBNAIL_FROM_PAGEDOC type
         *
         * @param aCapturePage     capture object
         * @param aPageDoc         noteDoc page data
         * @param aPathToSave       if not null then save it as a file
         */
        public TaskEntry(SpenCapturePage aCapturePage, SpenPageDoc aPageDoc, String aPathToSave,
                         ITaskResponse aResponse, Object[] aParams) {
            this.entryType = TaskEntryType.CREATE_THUMBNAIL_FROM_PAGEDOC;
            this.capturePage = aCapturePage;
            this.pageDoc = aPageDoc;
            this.thumbPath = null;
            this.pathToSave = aPathToSave;
            this.response = aResponse;
            this.params = aParams;
            this.thumbImage = null;
        }
    }
    private enum TaskEntryType {
        CREATE_THUMBNAIL_FROM_FILE,
        CREATE_THUMBNAIL_FROM_PAGEDOC
    }
}
