package com.samsung.android.snote.control.core.filemanager.thumbnailcache;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Base of the thumbnail loaders: keeps the requested image size and an optional memory cache,
 * and leaves producing the bitmap for a request to the subclass.
 */
public abstract class ImageResizer {
	protected final Context mContext;
	protected int mImageWidth;
	protected int mImageHeight;
	private ImageCache mImageCache;

	public ImageResizer(Context context, int imageSize) {
		this(context, imageSize, imageSize);
	}

	public ImageResizer(Context context, int imageWidth, int imageHeight) {
		mContext = context;
		mImageWidth = imageWidth;
		mImageHeight = imageHeight;
	}

	public void addImageCache(ImageCache.ImageCacheParams cacheParams) {
		mImageCache = new ImageCache(cacheParams);
	}

	public void clearCache() {
		if (mImageCache != null) {
			mImageCache.clearCache();
		}
	}

	public void closeCache() {
		mImageCache = null;
	}

	/**
	 * Produces the bitmap for one request; data identifies the image and pageIndex the page.
	 */
	protected abstract Bitmap processBitmap(Object data, int pageIndex);
}
