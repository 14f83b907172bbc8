/*
 * Image-loading listener for tracing only. Each of its four callbacks writes one info line under
 * the ImageLoader tag and does nothing else, so unlike the failure and cover listeners it never
 * requests thumbnail recreation.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.samsung.android.snote.library.log.Logger;

final class LoggingLoadingListener implements ImageLoadingListener {

	final ThumbnailLoader owner;

	LoggingLoadingListener(ThumbnailLoader thumbnailLoader) {
		owner = thumbnailLoader;
	}

	@Override
	public final void onLoadingStarted(String paramString, View view) {
		Logger.info("ImageLoader", "onLoadingStarted");
	}

	@Override
	public final void onLoadingFailed(String paramString, View view, FailReason arg) {
		// The URI and the failure reason are ignored; only the event name is logged.
		Logger.info("ImageLoader", "onLoadingFailed");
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
