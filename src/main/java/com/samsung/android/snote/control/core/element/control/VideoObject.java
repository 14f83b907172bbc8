/*
 * Shows a video image object by drawing a translucent dashed blue outline and resize handles with
 * an icon from the context-menu controller. It hides the selection on every rect change and closes
 * itself once its image object no longer exists.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.element.control.base.ImageControl;

public final class VideoObject extends ImageControl {

    /**
     * Supplies the icon for the video object type and the hideSelection call used on rect changes.
     */
    private final ObjectContextMenu controller;
    private Drawable icon;

    /**
     * Constructor of VideoObject class
     * 
     * @param context
     *            - android context
     * @param sPageDoc
     *            - SPen SDK Doc instance
     * @param contextMenuController
     *           -  ContextMenu Controller which having the MenuDrawable instance for video object icon
     */
    public VideoObject(final Context context, final SpenPageDoc sPageDoc, 
    		final ObjectContextMenu contextMenuController) {
        super(context, sPageDoc);
        this.controller = contextMenuController;
        // If no icon is returned, onDrawBorder draws nothing.
        this.icon = this.controller.getMenuDrawable(ObjectType.TYPE_SOR_VIDEO);
    }

    @Override
    public final void applyBitmap(final Bitmap bitmap, final float ratio) {
    }

    @Override
    public final void onImageChanged() {
    }

    @Override
    protected final void onDrawBorder(final Canvas canvas, final RectF rect, final SpenObjectBase obj) {

        // The border is skipped for style 1 and whenever no icon is set.
        if (this.getStyle() != 1 && this.icon != null) {

            final Paint paint = new Paint();
            paint.setStrokeWidth(2.5f);
            paint.setColor(Color.BLUE);
            // Alpha 100 of 255 makes the outline translucent; the dashes are 5 pixels on and 5 off
            // with phase 1.
            paint.setAlpha(100);
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 1));
            canvas.drawRect(this.getRect(), paint);
            ResizeHandleDrawer.drawResizeHandles(canvas, rect, obj, icon);
        }
    }

    @Override
    public final void close() {
        super.close();
        // After the base close the references are cleared, which also stops border drawing because
        // icon is now null.
        this.icon = null;
        this.videoObject = null;        
    }

    private SpenObjectImage videoObject;

    /**
     * onRectChanged(RectF boxPosition, SpenObjectBase obj)
     * 
     * @param boxPosition 
     *           - rect 
     * @param obj
     *           - SPen SDK instance
     */
    @Override
    protected final void onRectChanged(final RectF boxPosition, final SpenObjectBase obj) {
    	
        super.onRectChanged(boxPosition, obj);
        // The selection is hidden first, then the object is fetched again to see whether it still
        // exists.
        controller.hideSelection();
        videoObject = getObject();
        // Close this control once its image object no longer exists.
        if (videoObject == null) {
            this.close();
        }
    }
}
