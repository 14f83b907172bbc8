/*
 * Base control for panel containers on a pen page, extending the pen SDK container control with
 * optional menu and size-change listeners and a set of per-type hooks. setObject keeps its own
 * reference to the container so setRect can resize it; until setObject runs, setRect does nothing.
 * Subclasses override only the hooks their content supports, such as setText or setDate, and the
 * rest fall back to the inert defaults here.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlContainer;

public abstract class PanelContainer extends SpenControlContainer {
	private PanelListener.OnMenuSelected mMenuSelected;
	private SpenObjectContainer mObjectContainer;
	private PanelListener.OnControlSizeChanged mControlSizeChanged;
	
	public PanelContainer(Context context, SpenPageDoc pageDoc) {
		super(context, pageDoc);
	}

	public void setOnMenuSelected(PanelListener.OnMenuSelected menuSelected) {
		mMenuSelected = menuSelected;
	}
	
	@Override
	protected void onMenuSelected(int itemId) {
		if (mMenuSelected != null) {
			mMenuSelected.onMenuSelected(itemId);
		}
	}
	
	public void setOnControlSizeChanged(PanelListener.OnControlSizeChanged listener) {
		mControlSizeChanged = listener;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mControlSizeChanged != null) {
			// The listener receives a new RectF built from getRect, taken after the base class has
			// handled the size change.
			mControlSizeChanged.onControlSizeChanged(new RectF(this.getRect()));
		}
	}
	
	@Override
	public void setObject(SpenObjectContainer obj) {
		super.setObject(obj);
		mObjectContainer = obj;
	}
	
	/**
	 * Resizes the container to the given width and height around its current centre by adding half
	 * the difference on each side, so a 100-wide rect asked for 140 moves left out by 20 and right
	 * out by 20. A smaller target gives a negative space and shrinks the rect the same way.
	 * Afterwards fit, invalidate and onObjectChanged bring the control in line with the object.
	 */
	public void setRect(float width, float height) {
		if (mObjectContainer != null) {
			RectF rect = new RectF(mObjectContainer.getRect());
			float space = (height - rect.height()) / 2;
			rect.top -= space;
			rect.bottom += space;
			space = (width - rect.width()) / 2;
			rect.left -= space;
			rect.right += space;
			mObjectContainer.setRect(rect, false);
			fit();
			invalidate();
			onObjectChanged();
		}
	}
	
	/** image **/
	public void setImageList(Bitmap bitmap, String filePath) {
	}
	
	public Bitmap getSketchEffect(Bitmap img, int keyword, int brush) {
		return null;
	}
	
	public void setSketchEffect(int keyword, int brush) {
	}
	/** image **/

	
	/** chart **/
	public void setCropRect(RectF rect){}
	
	public Rect getCropRect(){
		return null;
	}
	/** chart **/
	public Bitmap getObjectBitmap() {
		return null;
	}
	
	public void setBorderWidth(float width) {
	}
	
	public int getBorderWidth() {
		return 0;
	}
	
	public void setBorderColor(int color) {
	}
	
	public int getBorderColor() {
		return 0;
	}
	
	public void setImageBorder(Bitmap border, Rect nineRect, int type, RectF crpRect) {
	}
	
	public int getImageBorder() {
		return -1;
	}
	
	public void setStrokeSize (float size) {
	}
	
	public void setStrokeSize (float size, float maxSize) {
	}
	
	public float getStrokeSize() {
		return 0;
	}
	
	public float getStrokeMaxSize() {
		return -1.0f;
	}
	
	public float getStrokeMinSize() {
		return -1.0f;
	}
	
	public void setRecctChangeListner(PanelImageList.imageListDialogRectChange imageListDialogRectChange){}
	public void setStrokeColor (int color) {
	}

	public int getStrokeColor () {
		return 0;
	}

	public boolean setFill(int color) {
		return false;
	}

	public int getFill() {
		return 0;
	}

	public void setText(String text) {
	}
	
	public String getText() {
		return null;
	}

	public void refresh() {
		onObjectChanged();
	}
	
	@Override
	public void close() {
		// Closing is ignored while touch is disabled, so the control stays open.
		if(isTouchEnabled()){
			super.close();
		}
	}

	public void changeImage(Bitmap bm, int device) {
	}

	public void setDate(String currYear, String currMonth, String currEn, String currDay, int currtId, String timeInDays, long currentTimeMillis) {
	}

	public void setTime(String currHour, String currMin, int min, int min2) {
	}

	public float getObjectMaskSizeWidth() {
		return -1.0f;
	}
	
	public float getObjectMaskSizeHeight() {
		return -1.0f;
	}
}
