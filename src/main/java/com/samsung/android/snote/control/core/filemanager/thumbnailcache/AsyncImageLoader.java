/*
 * Supplies the bitmap-producing step for ImageResizer. It treats each request's data as a drawable
 * resource id and decodes that resource through the context's resources.
 */
package com.samsung.android.snote.control.core.filemanager.thumbnailcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Image loader that decodes bitmaps from drawable resource ids.
 */
public class AsyncImageLoader extends ImageResizer {
	private static final String TAG = "AsyncImageLoader";
	private final Context mContext;

	public AsyncImageLoader(Context context, int imageSize) {
		super(context, imageSize);
		mContext = context;
	}

	public AsyncImageLoader(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
		mContext = context;
	}

	private Bitmap processBitmap(int resId) {
		return BitmapFactory.decodeResource(mContext.getResources(), resId);
	}

	@Override
	protected Bitmap processBitmap(Object data, int pageIndex) {
		// The page index is ignored here. data must be an Integer, or the cast throws
		// ClassCastException.
		return processBitmap(((Integer) data).intValue());
	}
}
