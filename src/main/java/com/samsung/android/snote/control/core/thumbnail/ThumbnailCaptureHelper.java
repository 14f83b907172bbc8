/*
 * Renders a scaled-down bitmap of a pen page so that its width, or its height for a non-zero
 * orientation, becomes 450 pixels. One SpenCapturePage is created lazily and reused across calls.
 * The last page handed to it is remembered, so setPageDoc runs only when the page changes. release
 * closes that capturer and forgets the page, and the next capture builds a new one.
 */
package com.samsung.android.snote.control.core.thumbnail;

import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.log.Logger;

public final class ThumbnailCaptureHelper {
    private SpenPageDoc pageDoc;
    private SpenCapturePage capture;
    
    public final void release() {
        if(capture != null){
            capture.setPageDoc(null);
            capture.close();
            capture = null;
        }
        pageDoc = null;
    }
    
    /**
     * Only scales down: a ratio of 0 (null page) or of at least 1 returns null and logs an error.
     * Example: width 1440 at orientation 0 gives 450 / 1440 = 0.3125 and is captured, while width
     * 450 gives exactly 1 and is rejected.
     */
    public final Bitmap capturePageThumbnail(SpenPageDoc _pageDoc) {
        float ratio = getThumbnailRatio(_pageDoc);
        if (ratio != 0 && ratio < 1) {
            return capturePage(_pageDoc, ratio);
        }
        Logger.error("ThumbnailCaptureHelper", "capturePageThumbnail wrong ratio(%f)", ratio);
        return null;
    }

    private Bitmap capturePage(SpenPageDoc _pageDoc, float ratio) {
        Bitmap bitmap = null;
        if (_pageDoc == null || ratio <= 0 || ratio > 1) {
            Logger.error("ThumbnailCaptureHelper", "capturePage wrong params pageDoc [%s] ratio [%f]", _pageDoc, ratio);
            return bitmap;
        }
        
        try {
            if (capture == null) {
                capture = new SpenCapturePage(SNoteApp.getInstance());
                capture.setHyperTextViewEnabled(true);
                // A new capturer has no page yet, so clearing the remembered page forces
                // setPageDoc below.
                pageDoc = null;
            }
            SpenCapturePage capture = this.capture;
            
            if (pageDoc != _pageDoc) {
                capture.setPageDoc(_pageDoc);
                pageDoc = _pageDoc;
            }
            bitmap = capture.capturePage(ratio);

            Logger.info("ThumbnailCaptureHelper", "capturePage pageDoc is captured %f", ratio);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
    private float getThumbnailRatio(SpenPageDoc _pageDoc) {
        final int DEFAULT_THUMBNAIL_MAX_WIDTH = 450;
        float ratio = 0.0F;
        int width, height;

        if (_pageDoc == null) {
            return ratio;
        } else {
            width = _pageDoc.getWidth();
            height = _pageDoc.getHeight();
        }

        // Orientation 0 scales by width, any other orientation by height.
        if (_pageDoc.getOrientation() == 0) {
            ratio = ((float) DEFAULT_THUMBNAIL_MAX_WIDTH / (float) width);
        } else {
            ratio = ((float) DEFAULT_THUMBNAIL_MAX_WIDTH / (float) height);
        }

        Logger.info("ThumbnailCaptureHelper", "getThumbnailRatio width(%d), height(%d), ratio(%f)",
                width, height, ratio);

        return ratio;
    }    
}
