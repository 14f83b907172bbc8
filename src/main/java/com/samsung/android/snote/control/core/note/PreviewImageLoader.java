/*
 * Loads page preview bitmaps into image views. It serves them from an in-memory LRU cache keyed by
 * the page document's id and hands misses to BitmapWorkerTask, passing this loader along. The
 * cache size is in bytes, derived from the app's memory class. destruct nulls the note and the
 * cache, so no other method may run after it.
 */
package com.samsung.android.snote.control.core.note;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class PreviewImageLoader {

	private LruCache<String, Bitmap> mMemoryCache;

	private Note mNote = new Note();

	public PreviewImageLoader(Context context) {

		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final int memClass = activityManager.getMemoryClass();

		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = 1024 * 1024 * memClass / 8;

		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Entries are weighed by byte count, so the limit above is in bytes, not in number
				// of entries.
				return bitmap.getByteCount();
			}
		};
	}

	public void ClearCache() {
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
		}
		BitmapWorkerTask.requestCancel(true);
	}

	public void destruct() {
		mNote = null;
		BitmapWorkerTask.requestCancel(true);
		mMemoryCache.evictAll();
		mMemoryCache = null;
	}

	public void loadBitmap(ImageView imageView, int pageIndex) {

		final String imageKey = mNote.getPageDoc(pageIndex).getId();

		final Bitmap bitmap = getBitmapFromMemCache(imageKey);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			BitmapWorkerTask.getPreViewThumbnailAsync(pageIndex, imageView, this);
		}
	}

	public void updateBitmap(int pageIndex) {
		BitmapWorkerTask.getPreViewThumbnailAsync(pageIndex, null, this);
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// Either branch leaves only the newest bitmap under the key, so a refreshed page preview
		// replaces the older one.
		Bitmap found = getBitmapFromMemCache(key);
		if (found == null) {
			mMemoryCache.put(key, bitmap);
		} else {
			mMemoryCache.remove(key);
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	/**
	 * Keeps only a weak reference to its worker task, so the task can be collected;
	 * getBitmapWorkerTask then returns null.
	 */
	static class AsyncDrawable extends BitmapDrawable {
		private final WeakReference<BitmapWorkerTask> mBitmapWorkerTaskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			mBitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return mBitmapWorkerTaskReference.get();
		}
	}

}
