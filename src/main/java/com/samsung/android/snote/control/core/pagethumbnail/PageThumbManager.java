/*
 * Renders thumbnails of every page of a note document in parallel and returns them keyed by page
 * index. Each page gets a pooled PageThumbTask that runs on a fixed pool of eight threads. When a
 * task finishes, it posts itself to a Handler, which pushes a PageThumbEntry onto the caller's
 * blocking queue and returns the task for reuse. The synchronous methods start all tasks first and
 * then block, taking one entry per page, so entries arrive in completion order, not page order.
 */
package com.samsung.android.snote.control.core.pagethumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.common.Log;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Makes page thumbnails on a thread pool
 */
public class PageThumbManager {
    /**
     * Used as both the core and the maximum pool size, so the one-second keep-alive never applies,
     * because no threads exist beyond the core size.
     */
    private final static int NUM_OF_CORES = 8;
    private final static int KEEP_ALIVE_TIME = 1;
    private final static TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    private final ThreadPoolExecutor mThumbThreadPool;
    /**
     * Unbounded, so execute never rejects work; tasks wait here whenever all eight threads are
     * busy.
     */
    private static BlockingQueue<Runnable> mThumbWorkQueue;
    /**
     * Idle tasks waiting for reuse; recycleTask fills it and startCreatePageThumbnail drains it.
     */
    private final Queue<PageThumbTask> mPageThumbTaskWorkQueue;

    private final PageThumbHandler mPageThumbHandler;
    /**
     * Created eagerly when the class loads, and the Handler built in the constructor binds to the
     * looper of its own dedicated thread.
     */
    private static PageThumbManager sInstance = new PageThumbManager();
    private static String TAG = PageThumbManager.class.getSimpleName();

    private PageThumbManager() {
	mThumbWorkQueue = new LinkedBlockingQueue<Runnable>();
	mPageThumbTaskWorkQueue = new LinkedBlockingQueue<PageThumbTask>();
	mThumbThreadPool = new ThreadPoolExecutor(NUM_OF_CORES, NUM_OF_CORES, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT,
		    mThumbWorkQueue);
	mPageThumbHandler = new PageThumbHandler(this);
    }

    public static PageThumbManager getInstance() {
	return sInstance;
    }

    public static void cancelAll() {
    }

    public static SparseArray<Bitmap> getAllPageThumbnailsSync(Context context, SpenNoteDoc spenNoteDoc) {
	int pageCount = spenNoteDoc.getPageCount();
	// Capacity equals the page count, one slot for each entry the handler will add.
	LinkedBlockingQueue<PageThumbEntry> blockingQueue = new LinkedBlockingQueue<PageThumbEntry>(pageCount);
	SparseArray<Bitmap> thumbvsparse = new SparseArray<Bitmap>(pageCount);

	for (int j = 0; j < pageCount; j++) {
	    startCreatePageThumbnail(context, spenNoteDoc.getPage(j), j, blockingQueue);
	}

	for (int k = 0; k < pageCount; k++) {
	    try {
		// take blocks until any page finishes. If the wait is interrupted, that entry is skipped,
		// so the returned array can lack pages.
		PageThumbEntry pageThumbEntry = blockingQueue.take();
		thumbvsparse.put(pageThumbEntry.pageIndex, pageThumbEntry.pageThumbnail);
	    } catch (InterruptedException e) {
		e.printStackTrace();
	    }
	}
	return thumbvsparse;
    }

    /**
     * Same flow as the overload above, but it fills and returns the caller's table, so existing
     * keys matching a page index are replaced.
     */
    public static Hashtable<Integer, Bitmap> getAllPageThumbnailsSync(Context context, SpenNoteDoc spenNoteDoc,
	    Hashtable<Integer, Bitmap> thumbvsparse) {
	Log.i(TAG, "getAllPageThumbnailsSync");
	int pageCount = spenNoteDoc.getPageCount();
	LinkedBlockingQueue<PageThumbEntry> blockingQueue = new LinkedBlockingQueue<PageThumbEntry>(pageCount);

	for (int j = 0; j < pageCount; j++) {
	    startCreatePageThumbnail(context, spenNoteDoc.getPage(j), j, blockingQueue);
	}

	for (int k = 0; k < pageCount; k++) {
	    try {
		PageThumbEntry pageThumbEntry = blockingQueue.take();
		thumbvsparse.put(pageThumbEntry.pageIndex, pageThumbEntry.pageThumbnail);
	    } catch (InterruptedException e) {
		e.printStackTrace();
	    }
	}
	Log.i(TAG, "getAllPageThumbnailsSync %d", pageCount);
	return thumbvsparse;
    }

    private static void startCreatePageThumbnail(Context context, SpenPageDoc spenPageDoc, int pageIndex,
	    LinkedBlockingQueue<PageThumbEntry> mBlockingQueue) {
	// Reuses an idle task when one exists and otherwise builds a new one; the task is
	// reinitialised either way before it is queued.
	PageThumbTask pageThumbTask = sInstance.mPageThumbTaskWorkQueue.poll();
	if (null == pageThumbTask) {
	    pageThumbTask = new PageThumbTask();
	}
	pageThumbTask.initializePageThumbTask(sInstance, context, spenPageDoc, pageIndex, mBlockingQueue);
	sInstance.mThumbThreadPool.execute(pageThumbTask.getRunnable());
    }

    public void handleState(PageThumbTask pageThumbTask) {
	// The handler never checks the what value of -1; the task travels as the message object, which
	// moves completion onto the handler's thread.
	mPageThumbHandler.obtainMessage(-1, pageThumbTask).sendToTarget();
    }

    /**
     * Clears the task's references before offering it back, so a reused task never carries over
     * the previous page, bitmap or queue.
     */
    private void recycleTask(PageThumbTask pageThumbTask) {
	pageThumbTask.recycle();
	mPageThumbTaskWorkQueue.offer(pageThumbTask);
    }

    private static class PageThumbHandler extends Handler {
	WeakReference<PageThumbManager> mPageThumbManager;

	public PageThumbHandler(PageThumbManager pageThumbManager) {
	    super(createThumbLooper());
	    mPageThumbManager = new WeakReference<PageThumbManager>(pageThumbManager);
	}

	private static Looper createThumbLooper() {
	    HandlerThread handlerThread = new HandlerThread("PageThumbHandler");
	    handlerThread.start();
	    return handlerThread.getLooper();
	}

	@Override
	public void handleMessage(Message inputMessage) {
	    super.handleMessage(inputMessage);

	    // The index and bitmap are copied out before recycleTask runs, because recycle nulls the
	    // bitmap and the queue.
	    PageThumbTask pageThumbTask = (PageThumbTask) inputMessage.obj;
	    pageThumbTask.getBlockingQueue().add(
		    new PageThumbEntry(pageThumbTask.getPageIndex(), pageThumbTask.getPageThumbImage()));

	    // If the manager is gone, the task is simply not returned for reuse.
	    PageThumbManager pageThumbManager = mPageThumbManager.get();
	    if (null != pageThumbManager)
		pageThumbManager.recycleTask(pageThumbTask);
	}
    }

    static class PageThumbEntry {
	int pageIndex;
	Bitmap pageThumbnail;

	public PageThumbEntry(int pageIndex, Bitmap bitmap) {
	    this.pageIndex = pageIndex;
	    this.pageThumbnail = bitmap;
	}
    }
}
