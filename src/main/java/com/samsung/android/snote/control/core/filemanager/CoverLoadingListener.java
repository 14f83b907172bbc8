package com.samsung.android.snote.control.core.filemanager;

import com.samsung.android.snote.control.ThumbnailUtil;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;

/**
 * The coverType decides the recovery action. Type 8 builds a missing cover before loading, and
 * types 1 and 2 request a new thumbnail after a failure.
 */
final class CoverLoadingListener implements com.d.a.b.a.d {

	final ThumbnailLoader owner;

	final int coverType;

	CoverLoadingListener(ThumbnailLoader thumbnailLoader,
		int path) {
		owner = thumbnailLoader;
		coverType = path;
	}

	@Override
	public final void a(String path) {
		Logger.info("ImageLoader", "onLoadingStarted");
		if (coverType == 8) {
			Logger.info("ImageLoader", "make cover type SNB");
			ThumbnailLoader thumbnailLoader = owner;
			// The file URI is turned into a plain path, and the cover is cropped only when no file
			// exists there yet.
			File snbCover = new File(path.replace("file://", ""));
			if (!snbCover.exists()) {
				ThumbnailUtil.cropCoverThumbnail(snbCover.getAbsolutePath());
				Logger.debug("ImageLoader", "make cover : "
					+ snbCover.getAbsolutePath());
			}
		}
	}

	@Override
	public final void a(String imageUri, com.d.a.b.a.a_2 arg) {
		Logger.info("ImageLoader", "onLoadingFailed");
		if (coverType == 1 || coverType == 2) {
			Logger.info("ImageLoader", "make cover type CUSTOM");
			ThumbnailLoader.requestThumbnailCreation(owner, imageUri);
		}
	}

	@Override
	public final void a() {
		Logger.info("ImageLoader", "onLoadingComplete");
	}

	@Override
	public final void b() {
		Logger.info("ImageLoader", "onLoadingCancelled");
	}

}
