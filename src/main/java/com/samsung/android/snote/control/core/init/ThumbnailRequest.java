/*
 * Mutable record for one thumbnail job: runLoop reads its type, paths, page and engine, sets
 * bitmap, and returns bitmap and args to the callback.
 */
package com.samsung.android.snote.control.core.init;

import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;

public final class ThumbnailRequest {

    Object[] args;

    ThumbnailType type;
    EventCallback callback;

    String srcPath;
    String destPath;

    SpenCapturePage capturePage;
    SpenPageDoc pageDoc;

    Bitmap bitmap;
}
