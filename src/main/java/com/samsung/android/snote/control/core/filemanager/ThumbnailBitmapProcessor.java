/*
 * Pre-processes list thumbnails by the same rule as the cover processor. A landscape bitmap shown
 * in a portrait-sized owner is cropped with true, any other non-null bitmap with false, and null
 * stays null.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import com.samsung.android.snote.control.core.common.CoverUtils;

final class ThumbnailBitmapProcessor implements BitmapProcessor {
	
	final ThumbnailLoader owner;

	ThumbnailBitmapProcessor(ThumbnailLoader thumbnailLoader) {
		owner = thumbnailLoader;
	}

	@Override
	public final Bitmap process(Bitmap bitmap) {
		Bitmap pbmp;
		if (bitmap == null) {
			pbmp = null;
		} else if (bitmap.getWidth() > bitmap.getHeight() && owner.width < owner.height) {
			pbmp = CoverUtils.cropTopPortion(bitmap, true);
		} else {
			pbmp = CoverUtils.cropTopPortion(bitmap, false);
		}
		return pbmp;
	}
	
}
