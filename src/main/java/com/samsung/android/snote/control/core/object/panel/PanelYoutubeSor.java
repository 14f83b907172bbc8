/*
 * Panel for a SOR video object that draws a translucent dashed blue outline and a handle image
 * around its rect whenever the style is not 1. It lets the user resize only from the corners, and
 * it snaps any resize below 400 by 220 to exactly that size. The handle drawable is loaded once in
 * the constructor, from a path that the PanelManager supplies, and is released in close. Every
 * rect change first tells the manager to unload the SOR.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenControlBase$CTouchState;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec;

public class PanelYoutubeSor extends PanelImage {
    private final PanelManager mPanelManger;
    private RectF mOriginRect;
    private Drawable mImageBorder;

    public PanelYoutubeSor(Context context, SpenPageDoc spenPageDoc, PanelManager panelManager) {
	super(context, spenPageDoc);
	mPanelManger = panelManager;

	// The returned path gets a leading slash before loading; if loading gives null, onDrawBorder
	// draws nothing at all.
	String url = mPanelManger.getImageFilePath(ObjectConfigSpec.ObjectType.TYPE_SOR_VIDEO);
	mImageBorder = getDrawableImage("/" + url);
    }

    @Override
    protected void onDrawBorder(Canvas canvas, RectF scaledRect, SpenObjectBase spenObjectBase) {
	if (getStyle() != 1 && mImageBorder != null) {
	    Paint paint = new Paint();
	    paint.setStrokeWidth(2.5f);
	    paint.setColor(0xFF0000FF);
	    // Replaces the FF alpha set by setColor, which leaves the blue about 39% opaque (100 of
	    // 255).
	    paint.setAlpha(100);
	    paint.setStyle(Paint.Style.STROKE);
	    float[] intervalsblue = {5f, 5f};
	    // Dash pattern of 5 px drawn and 5 px skipped, with the pattern starting 1 px in.
	    paint.setPathEffect(new DashPathEffect(intervalsblue, 1));
	    // The outline uses the panel's own rect, while the handles are placed using the scaled
	    // rect passed in.
	    RectF dashRect = getRect();
	    canvas.drawRect(dashRect, paint);
	    PanelHandlerDrawer.drawHandlerOnPanel(canvas, scaledRect, spenObjectBase, mImageBorder);
	}
    }

    /**
     * Image replacement is ignored for this panel.
     */
    @Override
    public void changeImage(Bitmap bitmap, int index) {

    }

    @Override
    public void close() {
	super.close();
	mImageBorder = null;
    }

    @Override
    public void onDeselect() {
	//nothing to do
    }

    @Override
    protected void onCheckTouchPosition(RectF rectF, int type, int touchPosition, SpenObjectBase parent,
	    SpenControlBase$CTouchState touchState) {
	// Snapshot of the rect taken before the base class processes the touch.
	mOriginRect = new RectF(getRect());
	super.onCheckTouchPosition(rectF, type, touchPosition, parent, touchState);

	// edge (non-diagonal) resizing is rejected
	if (touchState.mState == 7 || touchState.mState == 4
		|| touchState.mState == 5 || touchState.mState == 2) {
	    // Runs after the base class has set the state, so it overrides whatever the base class
	    // chose for these four states.
	    touchState.mState = 9;
	}
    }

    @Override
    protected void onRectChanged(RectF scaledRect, SpenObjectBase spenObjectBase) {
	// Called on every rect change, including changes that need no clamping.
	mPanelManger.unloadSor();

	// If either side is short, both sides are reset. For example, a 500 by 100 drag in state 8
	// becomes left..left+400 by top..top+220, so the width shrinks too. States other than 6, 8, 1
	// and 3 leave a small rect unchanged.
	if (scaledRect.width() < 400.0f
		|| scaledRect.height() < 220.0f) {
	    // little size: clamp to the minimum size, anchored at the corner opposite the dragged handle
	    if (mTouchState.mState == 6) {
		scaledRect.set(scaledRect.right - 400.0f, scaledRect.top,
			    scaledRect.right, scaledRect.top + 220.0f);
	    } else if (mTouchState.mState == 8) {
		scaledRect.set(scaledRect.left, scaledRect.top,
			    scaledRect.left + 400.0f,
			    scaledRect.top + 220.0f);
	    } else if (mTouchState.mState == 1) {
		scaledRect.set(scaledRect.right - 400.0f,
			    scaledRect.bottom - 220.0f, scaledRect.right,
			    scaledRect.bottom);
	    } else if (mTouchState.mState == 3) {
		scaledRect.set(scaledRect.left,
			    scaledRect.bottom - 220.0f,
			    scaledRect.left + 400.0f, scaledRect.bottom);

	    }
	}

	// Records the final, possibly clamped rect before the base class applies it.
	mOriginRect.set(scaledRect);

	super.onRectChanged(scaledRect, spenObjectBase);
    }
}
