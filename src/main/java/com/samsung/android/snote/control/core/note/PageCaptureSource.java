/*
 * Something that can render its own page at a scale ratio and says whether capture is ready.
 */
package com.samsung.android.snote.control.core.note;

import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

public interface PageCaptureSource {
    Bitmap capturePage(float f);

    SpenPageDoc getPageDoc();

    boolean isCaptureReady();
}
