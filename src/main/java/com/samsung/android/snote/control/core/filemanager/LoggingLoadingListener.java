package com.samsung.android.snote.control.core.filemanager;

import com.samsung.android.snote.library.log.Logger;

/**
 * Only logs each loading stage. It never triggers regeneration, unlike the cover and failure
 * listeners.
 */
final class LoggingLoadingListener implements com.d.a.b.a.d {

	final ThumbnailLoader owner;

	LoggingLoadingListener(ThumbnailLoader thumbnailLoader) {
		owner = thumbnailLoader;
	}

	@Override
	public final void a(String paramString) {
		Logger.info("ImageLoader", "onLoadingStarted");
	}

	@Override
	public final void a(String paramString, com.d.a.b.a.a_2 arg) {
		Logger.info("ImageLoader", "onLoadingFailed");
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
