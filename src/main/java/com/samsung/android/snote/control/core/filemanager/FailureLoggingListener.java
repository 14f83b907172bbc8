/*
 * Image-loading listener that logs every event. On failure it also logs the URI and the reason,
 * then passes the URI to ThumbnailLoader.requestThumbnailCreation so the thumbnail can be
 * regenerated. The other three callbacks only log.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.samsung.android.snote.library.log.Logger;

final class FailureLoggingListener implements ImageLoadingListener {

	final ThumbnailLoader owner;

	FailureLoggingListener(ThumbnailLoader thumbnailLoader) {
		owner = thumbnailLoader;
	}

	@Override
	public final void onLoadingStarted(String paramString, View view) {
		Logger.info("ImageLoader", "onLoadingStarted");
	}

	@Override
	public final void onLoadingFailed(String paramString, View view, FailReason arg) {

		Logger.info("ImageLoader", "onLoadingFailed");
		Logger.info("ImageLoader", "onLoadingFailed imageUri : " + paramString);
		Logger.info("ImageLoader", "onLoadingFailed failReason : " + arg);
		// Passes the raw URI. The helper does nothing unless the URI has the file scheme and its
		// file name begins with a numeric id followed by an underscore.
		ThumbnailLoader.requestThumbnailCreation(owner, paramString);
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
