package com.samsung.android.snote.library.util;

import android.graphics.Bitmap;

import com.samsung.android.snote.library.appinfo.BitmapRecycler;

/**
 * Bitmap helpers of the note editor; recycling is BitmapRecycler's.
 */
public final class BitmapUtil {

	private BitmapUtil() {
	}

	public static void recycle(Bitmap bitmap) {
		BitmapRecycler.recycle(bitmap);
	}
}
