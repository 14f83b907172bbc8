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
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlBase$CTouchState;
import com.samsung.android.snote.control.core.element.control.base.ImageControl;
import com.samsung.android.snote.control.core.common.ObjectType;

/**
 * Image control that draws a dashed border and the video drawable around the object.
 */
public final class DashBorderControl extends ImageControl {
    /**
     * A back reference to the context menu, for internal operations.
     */
    private final ObjectContextMenu owner;
    /**
     * Copy of the control rect taken when a touch is checked, updated on rect changes.
     */
    private RectF lastRect;
    /**
     * Drawable drawn together with the border.
     */
    private Drawable borderDrawable;

    /**
     * Creates new instance of dash border, with the specified context and page.
     * The drawable is taken from the parent ObjectContextMenu.
     * @param context context of the control
     * @param page page that holds the object
     * @param parent context menu that owns this control
     */
    public DashBorderControl(Context context, SpenPageDoc page, ObjectContextMenu parent) {
        super(context, page);
        owner = parent;
        borderDrawable = owner.getMenuDrawable(ObjectType.TYPE_SOR_VIDEO);
    }

    /**
     * Draws a dashed blue rectangle and the drawable, unless the style is 1.
     */
    @Override
	protected void onDrawBorder(Canvas canvas, RectF rect, SpenObjectBase obj) {
        // Nothing is drawn while the style is 1 or after close() has dropped the drawable, so a
        // closed control draws no border.
        if (getStyle() != 1 && borderDrawable != null) {
    		Paint locPaint = new Paint();
			locPaint.setStrokeWidth(2.5f);
			locPaint.setColor(Color.BLUE);
			locPaint.setAlpha(100);
			locPaint.setStyle(Paint.Style.STROKE);
			locPaint.setPathEffect(new DashPathEffect(new float[] {5, 5}, 1));
			// The dashed frame follows getRect(), while the handles use the rect passed in; the
			// two may differ.
			canvas.drawRect(getRect(), locPaint);
            ResizeHandleDrawer.drawResizeHandles(canvas, rect, obj, borderDrawable);
        }
	}
    
    /**
     * Drops drawable reference when closing the control.
     */
    @Override
    public void close() {
        super.close();
        borderDrawable = null;
    }
    
    /**
     * Remembers the current rect, checks the touch position and remaps some touch states.
     */
    @Override
    protected void onCheckTouchPosition(RectF controlRect, int fingerX, int fingerY, SpenObjectBase object,
			SpenControlBase$CTouchState touchState) {
        // The snapshot is taken before the superclass resolves the touch, so lastRect holds the
        // rect as it was when the touch started.
        lastRect = new RectF(getRect());
        super.onCheckTouchPosition(controlRect, fingerX, fingerY, object, touchState);
        /*
         * Touch states 7, 4, 5 and 2 are turned into state 9.
         */
        switch (touchState.mState) {
        case 7:
        case 4:
        case 5:
        case 2:
            touchState.mState = 9;
            break;
        }
    }

    /**
     * Stores the new rect and passes it on to the ObjectContextMenu.
     */
    @Override
    protected void onRectChanged(RectF newRect, SpenObjectBase object) {
        // lastRect is only created in onCheckTouchPosition, so this expects a touch check to have
        // run before any rect change.
        lastRect.set(newRect);
        super.onRectChanged(newRect, object);
        // The owner is told of the new bounds only after the superclass has taken the rect.
        owner.updateBounds(newRect);
    }

    /**
     * No-op.
     */
    @Override
    public void applyBitmap(Bitmap bitmap, float strength) {
    }

    /**
     * No-op.
     */
    @Override
    public void onImageChanged() { }
}
