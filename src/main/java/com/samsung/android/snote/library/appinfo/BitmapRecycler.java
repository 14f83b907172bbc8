package com.samsung.android.snote.library.appinfo;

import android.graphics.Bitmap;

/**
 * Frees bitmaps that are no longer shown.
 */
public final class BitmapRecycler {

	private BitmapRecycler() {
	}

	/**
	 * Recycles the bitmap unless it is null or recycled already.
	 */
	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static void recycleBitmap(Bitmap bitmap) {
		recycle(bitmap);
	}
}
