/*
 * One unit of work for NoteThumbnailTask and its result. Each constructor fixes the type and fills
 * only the fields that type uses; the rest are null.
 */
package com.samsung.android.snote.control.core.note;

import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.init.EventCallback;

import java.io.File;

final class ThumbnailRequest {

	final ThumbnailTask type;
	
	final NoteCaptureHelper renderer;
	SpenPageDoc pageDoc;
	final String thumbnailPath;
	final EventCallback callback;
	final Object[] args;
	/**
	 * Filled by the worker for load and render requests and read on the main thread when the
	 * result message arrives.
	 */
	Bitmap bitmap;
	final File file;
	
	/**
	 * Not assigned by the page constructor, so it keeps its default of null there.
	 */
	String sourcePath;

	public ThumbnailRequest(String sourcePath, EventCallback callback, Object... args) {
		this.type = ThumbnailTask.LOAD_THUMBNAIL_FROM_FILE;
		this.renderer = null;
		this.pageDoc = null;
		this.sourcePath = sourcePath;
		this.thumbnailPath = null;
		this.callback = callback;
		this.args = args;
		this.bitmap = null;
		this.file = null;
	}

	public ThumbnailRequest(NoteCaptureHelper renderer, SpenPageDoc pageDoc, String thumbnailPath, EventCallback callback, Object... args) {
		this.type = ThumbnailTask.CREATE_THUMBNAIL_FROM_PAGE_DOC;
		this.renderer = renderer;
		this.pageDoc = pageDoc;
		this.thumbnailPath = thumbnailPath;
		this.callback = callback;
		this.args = args;
		this.bitmap = null;
		this.file = null;
	}

	public ThumbnailRequest(Bitmap bitmap, File file, EventCallback callback, Object... args) {
		this.type = ThumbnailTask.SAVE_IMAGE_TO_FILE;
		this.renderer = null;
		this.pageDoc = null;
		this.sourcePath = null;
		this.thumbnailPath = null;
		this.callback = callback;
		this.args = args;
		this.bitmap = bitmap;
		this.file = file;
	}
}
