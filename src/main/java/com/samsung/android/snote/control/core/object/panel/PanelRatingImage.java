/*
 * Shows a rating image that ignores touches and skips deselect and flip handling; before every
 * draw it hands its image object to the panel manager through loadSor.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class PanelRatingImage extends PanelImage {
    PanelManager mPanelManager;

    public PanelRatingImage(final Context context, final SpenPageDoc page, final PanelManager manager) {
        super(context, page);
        mPanelManager = manager;
    }

    @Override
    public void changeImage(final Bitmap bitmap, int orientation) {
        SpenObjectImage objImage = getObject();
        objImage.setImage(bitmap);
        PanelRatingImage.this.setObject(objImage);
        onObjectChanged();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning false leaves every touch unhandled by this control.
        return false;
    }

    @Override
    protected void onPrepareDraw(Canvas canvas) {
        super.onPrepareDraw(canvas);
        // Runs on every draw preparation, after the base class has prepared the canvas, so the
        // manager receives the current image object each time.
        mPanelManager.loadSor(getObject());
    }

    @Override
    public void onDeselect() {
    }

    @Override
    protected void onFlip(int flipDirection, SpenObjectBase object) {
    }
}
