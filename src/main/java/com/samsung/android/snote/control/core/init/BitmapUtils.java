package com.samsung.android.snote.control.core.init;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap file helpers of the start-up work.
 */
public final class BitmapUtils {

	private BitmapUtils() {
	}

	/**
	 * The image of the file, or null when it is missing or no image.
	 */
	public static Bitmap decodeBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
