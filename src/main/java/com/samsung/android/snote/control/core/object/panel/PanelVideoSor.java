/*
 * Draws and tracks a SOR video image. It draws the same dashed border and handles as the frame
 * control. In onCheckTouchPosition, the touch states 7, 4, 5 and 2 are all rewritten to 9 after
 * the superclass classifies the touch, so later processing treats them alike. Each rect change is
 * copied into mOriginRect and passed to PanelManager.setRectSor. onCheckTouchPosition must run
 * before onRectChanged, because it is the only place that creates mOriginRect.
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

public class PanelVideoSor extends PanelImage {
	private final PanelManager mPanelManger;
	/**
	 * Created by onCheckTouchPosition and then updated in place by onRectChanged.
	 */
	private RectF mOriginRect;
	private Drawable mImageBorder;

	public PanelVideoSor(Context context, SpenPageDoc pageDoc, PanelManager panelManager) {
		super(context, pageDoc);
		this.mPanelManger = panelManager;
		String videoSorImagePath = this.mPanelManger.getImageFilePath(ObjectConfigSpec.ObjectType.TYPE_SOR_VIDEO);
		this.mImageBorder = getDrawableImage("/" + videoSorImagePath);
	}

	@Override
	protected void onDrawBorder(Canvas canvas, RectF rectF, SpenObjectBase objectBase) {
		// Skipped when the style is 1 or after close() has dropped the drawable.
		if (getStyle() != 1 && this.mImageBorder != null) {
			Paint paint = new Paint();
			paint.setStrokeWidth(2.5f);
			paint.setColor(-16776961);
			paint.setAlpha(100);
			paint.setStyle(Paint.Style.STROKE);
			paint.setPathEffect(new DashPathEffect(new float[] { 5.0f, 5.0f }, 1.0f));
			canvas.drawRect(this.getRect(), paint);
			PanelHandlerDrawer.drawHandlerOnPanel(canvas, rectF, objectBase, this.mImageBorder);
		}
	}

	@Override
	public void onDeselect() {
	}

	@Override
	public void changeImage(Bitmap bitmap, int angle) {
	}

	public void close() {
		super.close();
		this.mImageBorder = null;
	}

	protected void onCheckTouchPosition(RectF rect, int x, int y, SpenObjectBase selected, SpenControlBase$CTouchState touch) {
		// The rect is copied before the superclass handles the touch, so it holds the bounds the
		// gesture started from.
		this.mOriginRect = new RectF(getRect());
		super.onCheckTouchPosition(rect, x, y, selected, touch);
		// Every state in this list becomes 9. Other states are left as the superclass set them.
		if (touch.mState == 7 || touch.mState == 4 || touch.mState == 5 || touch.mState == 2) {
			touch.mState = 9;
		}
	}

	protected void onRectChanged(RectF rect, SpenObjectBase object) {
		// set() writes into the existing instance. This relies on a prior onCheckTouchPosition
		// call having created it.
		this.mOriginRect.set(rect);
		super.onRectChanged(rect, object);
		// PanelManager receives the new rect after the superclass has applied it.
		this.mPanelManger.setRectSor(rect);
	}
}
