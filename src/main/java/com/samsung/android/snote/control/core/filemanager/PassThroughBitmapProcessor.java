/*
 * Pre-processor that returns the bitmap it is given unchanged, null included. ThumbnailLoader
 * attaches it to the placeholder options so those images skip cropping.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

final class PassThroughBitmapProcessor implements BitmapProcessor {

	final ThumbnailLoader owner;

	PassThroughBitmapProcessor(ThumbnailLoader thumbnailLoader) {
		owner = thumbnailLoader;
	}

	@Override
	public final Bitmap process(Bitmap bitmap) {
		return bitmap == null ? null : bitmap;
	}

}
