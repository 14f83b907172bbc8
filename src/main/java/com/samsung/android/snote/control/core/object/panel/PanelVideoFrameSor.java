/*
 * Draws and tracks one image object for the SOR video frame. The constructor loads a border
 * drawable from the path that PanelManager reports for TYPE_SOR_VIDEO. onDrawBorder draws a dashed
 * frame and the handles only while that drawable exists and the style is not 1. After each rect
 * change the manager unloads the SOR and the control closes itself if no object is left. close()
 * drops the drawable, so a closed control draws no border.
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
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec;

public class PanelVideoFrameSor extends PanelImage {
	/**
	 * Stays null after close(). onDrawBorder checks it for that reason.
	 */
	private Drawable mImageBorder;
	public void close() {
		super.close();
		this.mImageBorder = null;
		this.mCurrentObject = null;
	}
	
	@Override
	protected void onDrawBorder(Canvas canvas, RectF rectF, SpenObjectBase objectBase) {
		// The paint uses a 2.5-pixel stroke and an alpha of 100 out of 255. Its dash is 5 pixels
		// on and 5 pixels off, starting 1 pixel into the pattern.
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
	private final PanelManager mPanelManger;
	@Override
	public void onDeselect() {
	}
	public void changeImage(Bitmap bitmap, int angle) {
	}
	private SpenObjectImage mCurrentObject;

	/**
	 * mPanelManger must be assigned before getImageFilePath is called on it. The path is prefixed
	 * with "/" before being loaded.
	 */
	public PanelVideoFrameSor(Context context, SpenPageDoc pageDoc, PanelManager panelManager) {
		super(context, pageDoc);
		this.mPanelManger = panelManager;
		String imageFileName = this.mPanelManger.getImageFilePath(ObjectConfigSpec.ObjectType.TYPE_SOR_VIDEO);
		this.mImageBorder = getDrawableImage("/" + imageFileName);
	}

	protected void onRectChanged(RectF rect, SpenObjectBase object) {
		super.onRectChanged(rect, object);
		// The SOR is unloaded after every rect change, once the superclass has applied the new
		// rect.
		this.mPanelManger.unloadSor();
		this.mCurrentObject = this.getObject();
		if (this.mCurrentObject == null) {
			this.close();
		}
	}
}
