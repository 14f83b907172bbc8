/*
 * Supplies the bitmap-producing step for ImageResizer. It asks ThumbDbManager for the stored
 * thumbnail file path of a note and page index, then decodes that file.
 */
package com.samsung.android.snote.control.core.filemanager.thumbnailcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.android.snote.control.core.resolver.ThumbDbManager;

/**
 * Image loader that decodes page thumbnails from the paths stored in the thumbnail database.
 */
public class ThumbnailLoader extends ImageResizer {
	private static final String TAG = "ThumbnailLoader";
	private final Context mCtx;

	public ThumbnailLoader(Context context, int imageSize) {
		super(context, imageSize);
		mCtx = context;
	}

	public ThumbnailLoader(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
		mCtx = context;
	}

	private Bitmap processBitmap(String data, int pageIndex) {
		// decodeFile returns null instead of throwing when the file is missing or cannot be
		// decoded, so callers must handle a null bitmap.
		return BitmapFactory.decodeFile(ThumbDbManager.loadThumbnailPath(mCtx, data, pageIndex));
	}

	@Override
	protected Bitmap processBitmap(Object data, int pageIndex) {
		// String.valueOf turns null data into the text "null" instead of failing.
		return processBitmap(String.valueOf(data), pageIndex);
	}
}
