/*
 * Produces page preview thumbnails on a background thread and delivers them to ImageViews.
 * getPreViewThumbnailAsync uses one static task instance: it creates and starts one when none
 * exists or the last was cancelled, then queues the request. postTaskEntry keeps only the newest
 * request per view and wakes the worker. doInBackground drains the queue, captures each preview
 * from its Note, caches it in PreviewImageLoader under the page-doc id, and publishes it so
 * onProgressUpdate sets the bitmap on the main thread.
 */
package com.samsung.android.snote.control.core.note;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.samsung.android.snote.control.core.common.Log;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BitmapWorkerTask extends AsyncTask<Void, BitmapWorkerTask.PreViewTaskEntry, Void> {

	private static BitmapWorkerTask mInstance = null;
	private Note mNote;
	private PreviewImageLoader mBitmapCache;
	/**
	 * True only while the worker waits on mLock; postTaskEntry reads it under the lock to decide
	 * whether to notify.
	 */
	private boolean mPauseWork = false;
	private final Object mLock = new Object();
	private final ConcurrentLinkedQueue<PreViewTaskEntry> mRequest = new ConcurrentLinkedQueue<BitmapWorkerTask.PreViewTaskEntry>();
	private final HashMap<ImageView, PreViewTaskEntry> mElements = new HashMap<ImageView, PreViewTaskEntry>();

	public BitmapWorkerTask(PreviewImageLoader cache) {
		mNote = new Note();
		mBitmapCache = cache;
	}

	public void destruct() {
		// cancel(true) interrupts a worker blocked in mLock.wait(). The interrupt is caught, and
		// the loop then sees isCancelled and exits.
		cancel(true);
		synchronized (mLock) {
			mPauseWork = false;
		}
		mNote = null;
		mPauseWork = false;
		mBitmapCache = null;
		mRequest.clear();
		synchronized (mElements) {
			mElements.clear();
		}
	}

	public static boolean getPreViewThumbnailAsync(int pageIndex, ImageView view, PreviewImageLoader cache) {
		if (mInstance == null || (mInstance != null && mInstance.isCancelled())) {
			mInstance = new BitmapWorkerTask(cache);
			if (mInstance.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) == null) {
				return false;
			}
		}
		return mInstance.postTaskEntry(pageIndex, view, cache);
	}

	private boolean postTaskEntry(int pageIndex, ImageView view, PreviewImageLoader cache) {
		PreViewTaskEntry entry = new PreViewTaskEntry(pageIndex, view);
		// Any earlier request for the same view is removed from both the queue and the map, so a
		// reused view only gets its latest page.
		synchronized (mElements) {
			for (int i = 0; i < mElements.size(); i++) {
				if (mElements.get(view) != null) {
					mRequest.remove(mElements.get(view));
					mElements.remove(view);
					break;
				}
			}
			mElements.put(view, entry);
			mRequest.add(entry);
		}

		synchronized (mLock) {
			if (mPauseWork)
				mLock.notifyAll();
			mPauseWork = false;
		}
		return true;
	}

	@Override
	protected Void doInBackground(Void... params) {
		final Note note = mNote;
		if (isCancelled() || note == null || !note.isInitialized()) {
			synchronized (mElements) {
				mElements.clear();
			}
			mRequest.clear();
			return null;
		}

		while (!isCancelled()) {
			if (mRequest.isEmpty()) {
				synchronized (mElements) {
					mElements.clear(); // clear unneeded map.
				}
				Log.i(BitmapWorkerTask.this, "[Locked]");
				synchronized (mLock) {
					// Rechecked under mLock because postTaskEntry adds to the queue before taking
					// the lock. An entry added after the first check is caught here or by the
					// notify that follows, so no wakeup is lost.
					if (mRequest.isEmpty()) {
						mPauseWork = true;
						try {
							mLock.wait();
							if (isCancelled()) {
								return null;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else {
						continue;
					}
				}
				Log.i(BitmapWorkerTask.this, "[Unlocked]");
			} else {
				PreViewTaskEntry entry = mRequest.poll(); // poll entry
				if (entry != null) {
					if (entry.view != null) {
						synchronized (mElements) {
							mElements.remove(entry.view); // remove element from mElements
						}
					}
					entry.bitmap = note.capturePreviewThumbnail(entry.pageIndex); // capture page preview
					if (mBitmapCache != null) {
						// Without a page doc there is no cache key. The entry is dropped and its
						// view is not updated.
						if (note.getPageDoc(entry.pageIndex) == null)
							continue;
						mBitmapCache.addBitmapToMemoryCache(note.getPageDoc(entry.pageIndex).getId(), entry.bitmap);
					}
					publishProgress(entry);
				}
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(PreViewTaskEntry... values) {
		super.onProgressUpdate(values);
		if (values != null && values.length > 0) {
			PreViewTaskEntry entry = values[0];
			if (entry.view != null) {
				entry.view.setImageBitmap(entry.bitmap);
			}
		}
	}

	public static void requestCancel(boolean stop) {
		if (mInstance != null) {
			mInstance.cancel(stop);
			synchronized (mInstance.mLock) {
				mInstance.mLock.notifyAll();
			}
		}
	}
	
	protected static class PreViewTaskEntry {
		int pageIndex;
		ImageView view;
		Bitmap bitmap;

		public PreViewTaskEntry(int aPageIndex, Object obj) {
			pageIndex = aPageIndex;
			view = (ImageView) obj;
		}
	}
}
