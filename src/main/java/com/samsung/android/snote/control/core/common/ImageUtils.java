package com.samsung.android.snote.control.core.common;

import android.graphics.Bitmap;

import com.samsung.android.snote.library.appinfo.BitmapRecycler;

/**
 * Image helpers of the object and capture code; recycling is BitmapRecycler's.
 */
public final class ImageUtils {

	private ImageUtils() {
	}

	public static void recycleBitmap(Bitmap bitmap) {
		BitmapRecycler.recycle(bitmap);
	}
}
