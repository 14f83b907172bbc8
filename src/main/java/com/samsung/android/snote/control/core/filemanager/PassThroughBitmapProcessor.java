package com.samsung.android.snote.control.core.filemanager;

import android.graphics.Bitmap;

/**
 * Returns the bitmap unchanged, so placeholder images are never cropped.
 */
final class PassThroughBitmapProcessor implements com.d.a.b.e.a_2 {

	final ThumbnailLoader owner;

	PassThroughBitmapProcessor(ThumbnailLoader thumbnailLoader) {
		owner = thumbnailLoader;
	}

	@Override
	public final Bitmap a(Bitmap bitmap) {
		return bitmap == null ? null : bitmap;
	}

}
