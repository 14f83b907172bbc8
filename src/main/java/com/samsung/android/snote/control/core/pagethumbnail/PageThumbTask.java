/*
 * Captures one page as a bitmap on a pool thread and reports back through the manager. The manager
 * calls initializePageThumbTask and then runs getRunnable on its pool. After handleState, the
 * handler reads the page index, the image and the queue, and then calls recycle. recycle closes
 * the capture object, so the next use creates a new one.
 */
package com.samsung.android.snote.control.core.pagethumbnail;

import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;

import java.util.concurrent.LinkedBlockingQueue;

public class PageThumbTask {

    /**
     * Static, so all tasks share whichever manager was passed in most recently.
     */
    private static PageThumbManager sPageThumbManager;
    private SpenCapturePage mCapturePage;
    private SpenPageDoc mPageDoc;
    private final Runnable mPageThumbRunnable;
    private Bitmap mPageThumbImage;
    LinkedBlockingQueue<PageThumbManager.PageThumbEntry> mBlockingQueue;
    private int mPageIndex;

    public PageThumbTask() {
	sPageThumbManager = PageThumbManager.getInstance();
	mPageThumbRunnable = new Runnable() {

	    @Override
	    public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		// A task run after recycle, or never initialised, returns without reporting, so no entry
		// reaches the queue for that page.
		if (null == mCapturePage || null == mPageDoc)
		    return;
		mCapturePage.setPageDoc(mPageDoc);
		mPageThumbImage = mCapturePage.capturePage(getRatio());
		handleState();
	    }

	};
    }

    public int getPageIndex() {
	return mPageIndex;
    }

    public Bitmap getPageThumbImage() {
	return mPageThumbImage;
    }

    public LinkedBlockingQueue<PageThumbManager.PageThumbEntry> getBlockingQueue() {
	return mBlockingQueue;
    }

    /**
     * Scales the page so that its width, when getOrientation is 0, or otherwise its height, maps
     * to 300 px; for example, a page 1200 wide gives 0.25.
     */
    private float getRatio() {
	float ratio;
	if (mPageDoc.getOrientation() == 0) {
	    ratio = 300.0f / mPageDoc.getWidth();

	} else {
	    ratio = 300.0f / mPageDoc.getHeight();
	}
	return ratio;
    }

    public Runnable getRunnable() {
	return mPageThumbRunnable;
    }

    public void initializePageThumbTask(PageThumbManager pageThumbManager, Context context, SpenPageDoc spenPageDoc,
	    int pageIndex, LinkedBlockingQueue<PageThumbManager.PageThumbEntry> blockingQueue) {
	sPageThumbManager = pageThumbManager;
	mPageDoc = spenPageDoc;
	mPageIndex = pageIndex;
	// After a recycle the capture object is always null, so a reused task always builds a new one
	// here.
	if (null == mCapturePage)
	    mCapturePage = new SpenCapturePage(context);
	mBlockingQueue = blockingQueue;
    }

    void recycle() {
	if (null != mCapturePage) {
	    mCapturePage.close();
	    mCapturePage = null;
	}
	mPageDoc = null;
	mPageThumbImage = null;
	mBlockingQueue = null;
    }

    void handleState() {
	sPageThumbManager.handleState(this);
    }
}
