/*
 * Runnable that, at background priority, fills the shared ThumbnailCache with default cover
 * bitmaps for recent notes. It stamps the cache time, stores the recent note list in the cache,
 * and puts each note's cover bitmap under its cover resource id. On any error the bitmap cache is
 * cleared and the timestamp moved back 2000 ms.
 */
package com.samsung.android.snote.control;

import android.graphics.Bitmap;
import android.os.Process;
import android.os.SystemClock;

import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.filemanager.CoverCacheHolder;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.ThumbnailCache;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.debug.Logger;

/**
 * Runnable class to load recent notes' cover in background
 */
final class RecentNotesCoverLoader implements Runnable {

	final SNoteApp app;

	RecentNotesCoverLoader(SNoteApp app) {
		this.app = app;
	}

	@Override
	public final void run() {

		// thread priority lowered
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		// get recent notes cover image cache object
		ThumbnailCache cache = ThumbnailCache.getInstance(SNoteApp.instance);

		int id = Logger.startTiming(-1);
		int loaded = 0;
		// Set before loading, so it marks when this load began.
		cache.timestamp = SystemClock.elapsedRealtime();
		try {
			cache.resolvedItems = FileInfoHelper.getInstance().getRecentNotes();
			// No recent notes: return early, skipping the timing log but leaving the timestamp
			// set.
			if (cache.resolvedItems == null) {
				return;
			}
			for (NoteMeta item : cache.resolvedItems) {
				// Only successful puts count, so at most six bitmaps are stored: loaded 0 to 5
				// pass, and at 6 the loop stops.
				if (loaded > 5) {
					break;
				}
				int mCoverResource = CoverUtils.getCoverResourceId(cache.context, item.version, true);

				Bitmap bitmap;

				// Get the cover bitmap
				bitmap = CoverCacheHolder.instance.getDefaultCoverBitmap(cache.context, item.version, mCoverResource);
				// Null or recycled bitmaps are skipped and not counted.
				if (bitmap == null || bitmap.isRecycled()) {
					continue;
				}

				// add cover image
				cache.bitmapCache.put(mCoverResource, bitmap);
				loaded++;
			}
		} catch (Throwable e) {
			if (cache.bitmapCache != null) {
				cache.bitmapCache.clear();
			}
			// reset timestamp for immediate load.
			cache.timestamp -= 2000L;
			e.printStackTrace();
			// Reset so the timing log reports 0 after a failure.
			loaded = 0;
		}
		Logger.endTiming(id, "RecentNotesCoverCache", "displayed loading completed " + loaded);
	}
}
