/*
 * Decodes images with the native ScreenCodecDecoder library, either from a file path or by
 * resource ID. Drawables loaded by resource ID are cached under weak references, so a repeat
 * request reuses a live instance while the collector can still reclaim it.
 */
package com.samsung.android.snote.control.core.init;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.samsung.android.screencodecdecoder.ScreenCodecDecoder;

import java.lang.ref.WeakReference;

/**
 * ScreenCodecDecoder でデコードした画像を返す.<br>
 * Drawable はリソース ID ごとに WeakReference でキャッシュする.<br>
 */
public final class ScreenCodecCache {

	static {
		// Runs once when the class is initialized, so the native decoder is loaded before any
		// decode method can run.
		System.loadLibrary("SPenScreenCodecDecoder"); //$NON-NLS-1$
	}

	private static final WeakSparseArray<Drawable> drawableCache = new WeakSparseArray<Drawable>();

	public static Bitmap decodeBitmap(final String pathName) {
		return ScreenCodecDecoder.decodeFile(pathName);
	}

	/**
	 * キャッシュに残っていればそれを返し, なければデコードしてキャッシュに入れる.<br>
	 * 
	 * @param resources
	 * @param resId
	 * @return
	 */
	public static Drawable loadDrawable(final Resources resources, final int resId) {
		Drawable drawable = null;
		if (drawableCache != null) {
			// A missing key and a reference already cleared by the collector both leave drawable
			// null, which leads to a fresh decode below.
			final WeakReference<Drawable> drawableRef = drawableCache.entries.get(resId);
			drawable = (drawableRef != null) ? drawableRef.get() : null;
		}
		if (drawable == null) {
			drawable = ScreenCodecDecoder.getDrawable(resources, resId);
			// A null decode result is not stored, so the next call for the same ID decodes again.
			if (drawable != null && drawableCache != null) {
				drawableCache.entries.put(resId, new WeakReference<Drawable>(drawable));
			}
		}
		return drawable;
	}
}
