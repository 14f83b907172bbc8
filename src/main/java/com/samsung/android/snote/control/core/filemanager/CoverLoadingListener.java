/*
 * Listens to image-loader events for one cover, using the cover type passed at construction to
 * choose the extra work. Type 8 crops a cover thumbnail at load start when the file at the URI's
 * path is missing. Types 1 or 2 ask the owning loader to request thumbnail recreation when loading
 * fails. Every other event, and every other type, is only logged.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.samsung.android.snote.control.ThumbnailUtil;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;

final class CoverLoadingListener implements ImageLoadingListener {

	final ThumbnailLoader owner;

	final int coverType;

	CoverLoadingListener(ThumbnailLoader thumbnailLoader,
		int path) {
		owner = thumbnailLoader;
		coverType = path;
	}

	@Override
	public final void onLoadingStarted(String path, View view) {
		Logger.info("ImageLoader", "onLoadingStarted");
		// Checked before the loader reads the file, so a missing cover can be produced before the
		// load goes ahead.
		if (coverType == 8) {
			Logger.info("ImageLoader", "make cover type SNB");
			ThumbnailLoader thumbnailLoader = owner;
			File snbCover = new File(path.replace("file://", ""));
			if (!snbCover.exists()) {
				ThumbnailUtil.cropCoverThumbnail(snbCover.getAbsolutePath());
				Logger.debug("ImageLoader", "make cover : "
					+ snbCover.getAbsolutePath());
			}
		}
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason arg) {
		Logger.info("ImageLoader", "onLoadingFailed");
		if (coverType == 1 || coverType == 2) {
			Logger.info("ImageLoader", "make cover type CUSTOM");
			ThumbnailLoader.requestThumbnailCreation(owner, imageUri);
		}
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Logger.info("ImageLoader", "onLoadingComplete");
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		Logger.info("ImageLoader", "onLoadingCancelled");
	}

}
