package com.samsung.android.snote.library.utils;

import android.graphics.drawable.Drawable;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;

/**
 * Reads the application's colours, drawables and sizes for code that holds no context.
 */
public final class DimenUtils {

	private DimenUtils() {
	}

	public static int getColor(int colorId) {
		return SNoteApp.getAppContext().getColor(colorId);
	}

	public static Drawable getDrawable(int drawableId) {
		return SNoteApp.getAppContext().getDrawable(drawableId);
	}

	public static int getDimensionPixelSize(int dimenId) {
		return SNoteApp.getAppContext().getResources().getDimensionPixelSize(dimenId);
	}

	/**
	 * Width of a note's page thumbnail, in pixels.
	 */
	public static int getThumbnailWidth() {
		return SNoteApp.getAppContext().getResources().getInteger(R.integer.thumbnail_width);
	}

	public static int getThumbnailHeight() {
		return SNoteApp.getAppContext().getResources().getInteger(R.integer.thumbnail_height);
	}
}
