/*
 * Renders a page document off screen into new ARGB bitmaps through a private native canvas whose
 * stroke, erase and invalidate callbacks are ignored. A page must be set with setPageDoc before
 * either capture call, and close detaches it again.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

/**
 * Draws a page into bitmaps without showing it: the whole page at a ratio, or an area of it.
 */
public class SpenCapturePage {
    private final Context mContext;
    private final SpenNativeCanvas mRenderer;
    private SpenPageDoc mPageDoc;
    private boolean mHyperTextViewEnabled = false;

    public SpenCapturePage(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
        mRenderer = new SpenNativeCanvas(new SpenNativeCanvas.Listener() {
            @Override
            public void onStrokeCompleted(SpenObjectStroke stroke) {
            }

            @Override
            public void onObjectsErased(ArrayList<SpenObjectBase> objects) {
            }

            @Override
            public void onInvalidate(RectF pageRect) {
            }
        });
    }

    public boolean setPageDoc(SpenPageDoc pageDoc) {
        // Null is accepted and clears the page; a non-null page that is not valid is refused with
        // false, and the earlier page stays set.
        if (pageDoc != null && !pageDoc.isValid()) {
            return false;
        }
        mPageDoc = pageDoc;
        mRenderer.setPageDoc(pageDoc);
        return true;
    }

    public void setHyperTextViewEnabled(boolean enable) {
        mHyperTextViewEnabled = enable;
    }

    /** The whole page scaled by ratio; fails with IllegalStateException while no page is set. */
    public Bitmap capturePage(float ratio) {
        checkPage();
        if (ratio <= 0) {
            throw new IllegalArgumentException("ratio must be positive: " + ratio);
        }
        // Sizes are rounded and kept at 1 pixel or more: a 1000 x 1500 page at ratio 0.25 gives a
        // 250 x 375 bitmap, and the canvas scale below lets the renderer draw in page units.
        int width = Math.max(1, Math.round(mPageDoc.getWidth() * ratio));
        int height = Math.max(1, Math.round(mPageDoc.getHeight() * ratio));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(ratio, ratio);
        mRenderer.drawPage(canvas, false);
        return bitmap;
    }

    /** The page area rect at 1:1; fails with IllegalStateException while no page is set. */
    public Bitmap captureRect(RectF rect) {
        checkPage();
        if (rect == null || rect.width() < 1 || rect.height() < 1) {
            throw new IllegalArgumentException("rect is empty: " + rect);
        }
        // The bitmap takes the rect's rounded size, and translating by the rect's corner puts page
        // point (left, top) at pixel (0, 0): rect (100, 200, 400, 600) gives a 300 x 400 bitmap of
        // that area.
        Bitmap bitmap = Bitmap.createBitmap(Math.round(rect.width()), Math.round(rect.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-rect.left, -rect.top);
        mRenderer.drawPage(canvas, false);
        return bitmap;
    }

    private void checkPage() {
        if (mPageDoc == null || !mPageDoc.isValid()) {
            throw new IllegalStateException("no page is set");
        }
    }

    /**
     * After this both capture calls throw IllegalStateException until a new page is set.
     */
    public void close() {
        mPageDoc = null;
        mRenderer.setPageDoc(null);
    }
}
