/*
 * Renders page documents to bitmaps at a scale ratio. When a PageCaptureSource is set and reports
 * that the requested page is its own and ready, capture is delegated to it. Otherwise an offscreen
 * SpenCapturePage is created lazily, reused, and re-bound only when a different page is captured.
 * getPageThumbnail derives a ratio that makes one page side 450 pixels and passes it to
 * capturePage.
 */
package com.samsung.android.snote.control.core.note;

import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.log.Logger;

public final class NoteCaptureHelper {
    SpenCapturePage captureView;
    /**
     * Page the reusable capture view is currently bound to, so setPageDoc runs only when the page
     * changes.
     */
    SpenPageDoc capturedPage;
    public PageCaptureSource provider;
    private float ratio;

    private NoteCaptureHelper() {
    }

    NoteCaptureHelper(PageCaptureSource captureProvider) {
        this.provider = captureProvider;
    }

    public final Bitmap getPageThumbnail(SpenPageDoc pageDoc) {
        float ratio = 0.0f;
        Bitmap thumbnail = null;
        if (pageDoc == null) {
            ratio = 0.0f;
        } else {
            int width = pageDoc.getWidth(), height = pageDoc.getHeight();
            if (pageDoc.getOrientation() == 0) {
                // Orientation 0 scales the width to 450 pixels, otherwise the height; e.g. width
                // 1440 gives ratio 0.3125.
                ratio = ((float) 450) / width;
            } else {
                ratio = ((float) 450) / height;
            }
            Logger.logf("NoteCaptureHelper", "getThumbnailRatio width(%d), height(%d), ratio(%f)", width, height, ratio);
        }
        // Only real downscaling yields a thumbnail. A null page, or a chosen side of 450 pixels or
        // less (ratio 1 or more), returns null with a warning.
        if (ratio != 0.0f && ratio < 1.0f) {
            thumbnail = capturePage(pageDoc, ratio);
        } else {
            Logger.w("NoteCaptureHelper", "capturePageThumbnail wrong ratio(%f)", ratio);
        }
        return thumbnail;
    }

    public final Bitmap capturePage(SpenPageDoc pageDoc, float ratio) {
        Bitmap bitmap = null;
        this.ratio = ratio;
        // Ratios outside (0, 1] are rejected, although the field already holds the new ratio.
        if (pageDoc == null || this.ratio <= 0.0f || this.ratio > 1.0f) {
            Logger.w("NoteCaptureHelper", "capturePage wrong params pageDoc [%s] ratio [%f]", pageDoc, ratio);
        } else {
            boolean captureProviderEnabled = false;
            if (this.provider != null) {
                if (pageDoc == this.provider.getPageDoc() && this.provider.isCaptureReady()) {
                    captureProviderEnabled = true;
                }
            }
            try {
                if (captureProviderEnabled) {
                    bitmap = this.provider.capturePage(this.ratio);
                } else {
                    if (this.captureView == null) {
                        this.captureView = new SpenCapturePage(SNoteApp.getInstance());
                        this.captureView.setHyperTextViewEnabled(true);
                        // A fresh view is not bound to any page yet, so the next check forces
                        // setPageDoc.
                        this.capturedPage = null;
                    }
                    SpenCapturePage captureView = this.captureView;
                    if (this.capturedPage != pageDoc) {
                        captureView.setPageDoc(pageDoc);
                        this.capturedPage = pageDoc;
                    }
                    bitmap = captureView.capturePage(this.ratio);
                }
                Logger.logf("NoteCaptureHelper", "capturePage pageDoc is captured %f", this.ratio);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
