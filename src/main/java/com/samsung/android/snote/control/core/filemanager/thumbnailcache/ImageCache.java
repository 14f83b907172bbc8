package com.samsung.android.snote.control.core.filemanager.thumbnailcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Memory cache of decoded thumbnails, sized as a share of the app's heap and keyed by the
 * request's data and page index.
 */
public class ImageCache {
	private final LruCache<String, Bitmap> mMemoryCache;

	public ImageCache(ImageCacheParams cacheParams) {
		mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	public void clearCache() {
		mMemoryCache.evictAll();
	}

	/**
	 * Where the cache would keep files and how much memory it may use.
	 */
	public static class ImageCacheParams {
		public final File diskCacheDir;
		/** In kilobytes. */
		public int memCacheSize = 5 * 1024;

		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = new File(context.getCacheDir(), uniqueName);
		}

		/**
		 * Sets the memory cache to the given share (0.01 to 0.8) of the maximum heap.
		 */
		public void setMemCacheSizePercent(float percent) {
			if (percent < 0.01f || percent > 0.8f) {
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
			}
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
