/*
 * Extends the pen SDK's container control. It passes menu picks and size changes to listeners, and
 * keeps its own reference to the container for centring. Many attribute getters and setters here
 * are also declared by the image, stroke and text box controls, and in this class they return
 * fixed defaults or do nothing. setObject stores the container and resets the stroke bounds before
 * handing the object to the base class.
 */
package com.samsung.android.snote.control.core.element.control.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlContainer;
import com.samsung.android.snote.control.core.drawing.ui.listener.BoundsListener;
import com.samsung.android.snote.control.core.drawing.ui.listener.IntListener;
import com.samsung.android.snote.control.core.drawing.ui.listener.RectListener;

public abstract class ContainerControl extends SpenControlContainer
{
	/**
	 * Receives the menu item index from onMenuSelected; while it is null, menu picks are dropped.
	 */
	private IntListener menuListener;
	private RectListener sizeListener;
	/**
	 * Both bounds start at -1 and setObject resets them to -1; no other code here assigns them, so
	 * the two getters report -1.
	 */
	private float maxStrokeSize =-1;
	private float minStrokeSize =-1;
	
	public ContainerControl(Context context, SpenPageDoc page) 
	{
		super(context, page);
	}

	public void setOnMenuSelected(IntListener listener)
	{
		this.menuListener = listener;
	}

	/**
	 * Separate reference to the current container, set in setObject and used by centerRect, which
	 * does nothing while it is null.
	 */
	private SpenObjectContainer object = null;
	@Override
	public SpenObjectContainer getObject() 
	{
		return super.getObject();
	}

	@Override
	protected void onMenuSelected(int iIndex) 
	{
		if(menuListener!=null)
			menuListener.onIndex(iIndex);
	}
	
	public void setOnControlSizeChanged(RectListener listener)
	{
		this.sizeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if(sizeListener!=null)
		{
			// The listener gets a new RectF built from the control rectangle after the base class
			// has handled the resize, so changing that RectF does not move the control.
			sizeListener.onRect(new RectF(getRect()));
		}
	}
	
	@Override
	public void setObject(SpenObjectContainer objectContainer) 
	{
		object = objectContainer;
        maxStrokeSize = -1;
        minStrokeSize = -1;
		super.setObject(objectContainer);	
	}
	
	/**
	 * Grows or shrinks the container rect by the same amount on each side, so its centre stays put
	 * and its size becomes width by height. Example: left 100, right 200 and width 300 give
	 * hoffset 100, so the rect becomes 0 to 300, still centred at 150. A smaller width gives a
	 * negative offset and pulls the edges in.
	 */
	public void centerRect(float width, float height)
	{
		if(object != null)
		{
			RectF rect = new RectF(object.getRect()); 
			float voffset = ( height - rect.height() ) / 2;
            rect.top    = rect.top    - voffset;
            rect.bottom = rect.bottom + voffset;

            float hoffset = ( width - rect.width() ) / 2;
            rect.left    = rect.left    - hoffset;
            rect.right   = rect.right   + hoffset;

	        // The rect is set on the object first, then fit aligns the control to it, invalidate
	        // redraws it and onObjectChanged reports the edit.
	        object.setRect(rect, false);

	        fit();
	        invalidate(); 
	        onObjectChanged();
		}
	}

    public void setCropRect(RectF rect) {}

    public void setStrokeSize(float size) {
    }

    public float getStrokeSize() {
        return 0;
    }

    public float getStrokeMaxSize() {
        return maxStrokeSize;
    }

    public float getStrokeMinSize() {
        return minStrokeSize;
    }

    public  void setStrokeColor(int color) {
    }

    public int getStrokeColor() {
        return 0;
    }

    public void setBorderWidth(float width) {}

    public int getBorderWidth() { return 0; }

    public  void setBorderColor(int color) {
    }

    public int getBorderColor() {
        return 0;
    }

    public void applyImageBorder(Bitmap bmp, Rect rect, int borderIndex, RectF insets) {
    }

    public int getImageBorder() {
        return -1;
    }

    public Bitmap scaleBitmap(Bitmap bmp, int width, int height) {
        return null;
    }

    public void setSize(int width, int height) {}

    public Bitmap getObjectBitmap() { return null; }

    public void setImageSource(Bitmap bmp, String format) {}

    public void setText(String text) {}

    public void fillDate(String one, String two, String three, String four, long style) {}

    public void setImageAndText(Bitmap image, String text) {}

    public Bitmap filterCopy(Bitmap bitmap, int filterType, int level) {
        return null;
    }

    public void applyFilter(int filterType, int level) {}

    public String getText() { return null;}

    /**
     * Lets callers report an edit made directly on the object through the same onObjectChanged
     * path that the editing methods use.
     */
    public final void refresh() {
        onObjectChanged();
    }

    public Rect getCropRect() {
        return null;
    }

	@Override
	public void close() 
	{
		// While touch is disabled the close request is ignored and the control stays open.
		if(isTouchEnabled())
			super.close();
	}

    public void setBitmap(Bitmap originalBitmap) {

    }

    public void setMediaInfo(String itemId, String mediaName, String mimeType, String fileUri, long duration) {}

    public int getFill() {
        return 0;
    }

    public void resizeTo(float width, float height) {}

    public float getObjectMaskSizeWidth() {
        return -1;
    }

    public float getObjectMaskSizeHeight() {
        return -1;
    }

    public void setRecctChangeListner(BoundsListener coordListener) {

    }

    public void setStrokeSize2(float size, float width) {
    }
}
