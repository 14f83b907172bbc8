/*
 * Crops cover bitmaps before they are shown. A landscape bitmap loaded into a portrait-sized owner
 * goes to cropTopPortion with true, any other bitmap with false, and a null bitmap stays null.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import com.samsung.android.snote.control.core.common.CoverUtils;

final class CoverBitmapProcessor implements BitmapProcessor {

	final ThumbnailLoader owner;

	CoverBitmapProcessor(ThumbnailLoader thumbnailLoader) {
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
