/*
 * Carries one unit of thumbnail work from the caller to the worker thread and back to the
 * main-thread handler. The first constructor builds a load-from-file request. The second builds a
 * capture-from-page request, whose bitmap the worker fills in before posting it.
 */
package com.samsung.android.snote.control.core.thumbnail;

import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.init.EventCallback;

import java.io.File;

final class ThumbnailRequest {
    final ThumbnailType type;
    /**
     * Capturer for page requests; when null, the worker uses its own shared helper instead.
     */
    final ThumbnailCaptureHelper captureHelper;
    
    SpenPageDoc pageDoc;
    String imagePath;
    /**
     * Written by the worker thread, then read on the main thread; null until the work is done.
     */
    Bitmap bitmap;
    final String savePath;
    /**
     * May be null, in which case the handler recycles the bitmap.
     */
    final EventCallback listener;
    final Object[] extras;
    
    final File file;
    
    public ThumbnailRequest(String imagePath, EventCallback listener, Object... extras) {
        this.type = ThumbnailType.LOAD_THUMBNAIL_FROM_FILE;
        this.captureHelper = null;
        this.imagePath     = imagePath;
        this.savePath      = null;
        this.listener      = listener;
        this.extras        = extras;
        this.bitmap        = null;
        this.file          = null;
    }
    
    public ThumbnailRequest(ThumbnailCaptureHelper captureHelper, SpenPageDoc pageDoc, String savePath, EventCallback listener, Object... extras) {
        this.type          = ThumbnailType.CREATE_THUMBNAIL_FROM_PAGEDOC;
        this.captureHelper = captureHelper;
        this.pageDoc       = pageDoc;
        this.savePath      = savePath;
        this.listener      = listener;
        this.extras        = extras;
        this.bitmap        = null;
        this.file          = null;
    }
}
