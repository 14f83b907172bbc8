package com.samsung.android.snote.control.core.filemanager;

import com.samsung.android.snote.library.log.Logger;

/**
 * Logs the failed URI and its reason, then requests thumbnail recreation for every failure,
 * whatever the cover type.
 */
final class FailureLoggingListener implements com.d.a.b.a.d {

	final ThumbnailLoader owner;

	FailureLoggingListener(ThumbnailLoader thumbnailLoader) {
		owner = thumbnailLoader;
	}

	@Override
	public final void a(String paramString) {
		Logger.info("ImageLoader", "onLoadingStarted");
	}

	@Override
	public final void a(String paramString, com.d.a.b.a.a_2 arg) {

		Logger.info("ImageLoader", "onLoadingFailed");
		Logger.info("ImageLoader", "onLoadingFailed imageUri : " + paramString);
		Logger.info("ImageLoader", "onLoadingFailed failReason : " + arg);
		ThumbnailLoader.requestThumbnailCreation(owner, paramString);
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
