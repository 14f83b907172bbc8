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
 * Image control that draws a dashed border and the video drawable around the object
 * and keeps a minimum size while resizing.
 */
public final class MinSizeDashControl extends ImageControl {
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
    public MinSizeDashControl(Context context, SpenPageDoc page, ObjectContextMenu parent) {
        super(context, page);
        owner = parent;
        borderDrawable = owner.getMenuDrawable(ObjectType.TYPE_SOR_VIDEO);
    }

    /**
     * Draws a dashed blue rectangle and the drawable, unless the style is 1.
     */
    @Override
	protected void onDrawBorder(Canvas canvas, RectF rect, SpenObjectBase obj) {
        // Nothing is drawn while the style is 1 or after close() has dropped the drawable.
        if (getStyle() != 1 && borderDrawable != null) {
    		Paint locPaint = new Paint();
			locPaint.setStrokeWidth(2.5f);
			locPaint.setColor(Color.BLUE);
			locPaint.setAlpha(100);
			locPaint.setStyle(Paint.Style.STROKE);
			locPaint.setPathEffect(new DashPathEffect(new float[] {5, 5}, 1));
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
        // The snapshot is taken before the superclass resolves the touch, so lastRect keeps the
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
     * Hides the selection, enforces a minimum size of 400 x 220 for corner
     * touch states and stores the new rect.
     */
    @Override
    protected void onRectChanged(RectF newRect, SpenObjectBase object) {
        // The selection is hidden on every rect change, whether or not the size gets clamped.
        owner.hideSelection();
        
        float width = 400.0f;
        float height = 220.0f;
        
        // If either side is too small, both sides are reset to exactly 400 x 220, anchored on the
        // corner opposite the touch. For example, a 500 x 100 rect in state 8 with left 10 and top
        // 20 becomes 10, 20, 410, 240, so the larger width is lost too.
        if(newRect.width() < width || newRect.height() < height) {
        	// States other than 6, 8, 1 and 3 leave an undersized rect unchanged.
        	if(mTouchState.mState == 6) {
        		newRect.set(newRect.right - width, newRect.top ,newRect.right, newRect.top + height);
        	} else if(mTouchState.mState == 8) {
        		newRect.set(newRect.left, newRect.top ,newRect.left + width, newRect.top + height); 
        	} else if(mTouchState.mState == 1) {
        		newRect.set(newRect.right - width, newRect.bottom - height ,newRect.right, newRect.bottom);
        	} else if(mTouchState.mState == 3) {
        		newRect.set(newRect.left, newRect.bottom - height ,newRect.left + width, newRect.bottom);
        	} 
        } 
        
        // lastRect is only created in onCheckTouchPosition, so a touch check must come first.
        lastRect.set(newRect);
        super.onRectChanged(newRect, object);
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
