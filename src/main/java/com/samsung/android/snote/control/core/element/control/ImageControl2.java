/*
 * Image control that swaps in a new bitmap when applyBitmap is called and repositions the canvas
 * on every prepare draw. applyBitmap stores the image and the page value on the object and reports
 * the change. onPrepareDraw asks CanvasPanZoomHelper to reposition the canvas around the object;
 * when it reports a change, the menu's active control is refit and redrawn and the object change
 * is reported. The control does not consume touches, so events pass through to views below.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.clipboard.CanvasPanZoomHelper;
import com.samsung.android.snote.control.core.element.control.base.ImageControl;

public final class ImageControl2 extends ImageControl {
    /**
     * Kept for the CanvasPanZoomHelper call in onPrepareDraw.
     */
    Context context;
    /**
     * Shared menu state that supplies the editor, the active control and the text listener.
     */
    ObjectContextMenu state;
    /** Whether the canvas is zoomed in on the object while it is drawn. */
    boolean canvasPosition;

    public ImageControl2(Context context, SpenPageDoc pageDoc, ObjectContextMenu menu) {
        super(context, pageDoc);
        this.context = context;
        state = menu;
    }

    /**
     * Sets the new image, records the page value as extra data, puts the object back and reports
     * the change, in that order.
     */
    @Override
    public final void applyBitmap(Bitmap image, float page) {
        SpenObjectImage object = getObject();
        object.setImage(image);
        // The float is stored as text under the key "currentPage".
        object.setSorDataString("currentPage", Float.toString(page));
        setObject(object);
        onObjectChanged();
    }

    @Override
    public final void onImageChanged() {

    }

    @Override
    protected final void onPrepareDraw(Canvas canvas) {
        super.onPrepareDraw(canvas);
        // When the helper reports that it moved the canvas, the active control is refit to the new
        // view and the object change is reported.
        if (CanvasPanZoomHelper.setCanvasPosition2(context, getObject(), null, state.noteEditor, canvasPosition)) {
            if (state.activeControl != null) {
                state.activeControl.fit();
                state.activeControl.invalidate();
            }
            onObjectChanged();
        }
        // The text listener is called on every prepare draw, whether or not the canvas moved.
        if (state.textListener != null) {
            state.textListener.onAction();
        }
    }

    @Override
    protected final void onFlip(int direction, SpenObjectBase object) {

    }

    /**
     * Returning false leaves every touch unconsumed.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
