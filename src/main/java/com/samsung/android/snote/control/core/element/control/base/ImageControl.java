/*
 * Extends the pen SDK's image control. It passes menu picks and size changes to listeners, caches
 * the object's bitmap, and edits the image object's border, crop and placement. Each editing
 * method changes the object and then calls onObjectChanged, running fit first when the rect
 * changes. An image border uses border type 4 and stores its index under the "imageBorder" extra
 * data key, which getImageBorder reads back. A line border uses type 1 and stores -1 under that
 * key. Subclasses supply onImageChanged and applyBitmap.
 */
package com.samsung.android.snote.control.core.element.control.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlImage;
import com.samsung.android.snote.control.core.drawing.ui.listener.IntListener;
import com.samsung.android.snote.control.core.drawing.ui.listener.RectListener;

public abstract class ImageControl extends SpenControlImage
{
	private IntListener menuListener;
	private RectListener sizeListener;
	/**
	 * Set on each size change. It is true when the new width and height equal the old height and
	 * width, e.g. 200x100 to 100x200, and also when an equal-sided size stays the same, e.g.
	 * 100x100 to 100x100.
	 */
	public boolean square;
	/**
	 * Filled lazily from the object by getObjectBitmap; once set it is returned as is.
	 */
	public Bitmap objectBitmap;
	private final SpenPageDoc pageDoc;
	
	public void setOnMenuSelected(IntListener listener)
	{
		this.menuListener = listener;
	}
	
	public void setOnControlSizeChanged(RectListener listener)
	{
		this.sizeListener = listener;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// true when width and height were swapped
		if(w == oldh && h == oldw)
			square = true;
		else
			square = false;
		if(sizeListener!=null)
			sizeListener.onRect(new RectF(getRect()));
	}

    public ImageControl(Context context, SpenPageDoc page) {
        super(context, page);
        pageDoc = page;
    }

	@Override
	protected void onMenuSelected(int iIndex) 
	{
		if(menuListener!=null)
			menuListener.onIndex(iIndex);
	}
	
	public Bitmap getObjectBitmap()
	{
		if(objectBitmap == null)
		{
			objectBitmap = getObject().getImage();
		}
		return objectBitmap;
	}
	
	public abstract void onImageChanged();

    public void setObjectSize(float width, float height){

    }

    public float getStrokeSize() {
        return 0;
    }

    public  void setStrokeColor(int color) {
    }

    public int getStrokeColor() {
        return 0;
    }

	public boolean isItemEnabled(int itemID) {
		return false;
	}

	/**
	 * Switches the object to border type 4, sets bmp within rect as the border image and uses the
	 * four insets as the border widths. It then records borderIndex as text so getImageBorder can
	 * return it.
	 */
	public final void applyImageBorder(Bitmap bmp, Rect rect, int borderIndex, RectF insets) {
		SpenObjectImage object = getObject();

		object.setBorderType(4);
		object.setImageBorder(bmp, rect);
		object.setImageBorderWidth(insets.left, insets.top, insets.right, insets.bottom);
		object.setExtraDataString("imageBorder", Integer.toString(borderIndex));
		onObjectChanged();
	}

	public void setBorderWidth(float width) {
		SpenObjectImage object = getObject();

		// Type 1 is a line border; the stored -1 replaces any image border index left by
		// applyImageBorder.
		object.setBorderType(1);
		object.setLineBorderWidth(width);
		object.setExtraDataString("imageBorder", Integer.toString(-1));
		onObjectChanged();
	}

	public void setBorderColor(int color) {
		SpenObjectImage object = getObject();

		object.setBorderType(1);
		object.setLineBorderColor(color);
		object.setExtraDataString("imageBorder", Integer.toString(-1));
		onObjectChanged();
	}

	/**
	 * Crops the current image to cropRect and places the result in resizeRect. A zero or negative
	 * width or height is first widened to one pixel, and cropRect itself is changed. For example,
	 * left 0 and right 0 become right 1, while left 50 and right 40 become left 39.
	 * Bitmap.createBitmap throws if the rect does not lie inside the image.
	 */
	public final void cropAndResize(Rect cropRect, RectF resizeRect) {
		SpenObjectImage object = getObject();
		Bitmap bmp = object.getImage();

		if (cropRect.width() <= 0) {
			if (cropRect.left <= 0) {
				cropRect.right = cropRect.left + 1;
			} else {
				cropRect.left = cropRect.right - 1;
			}
		}

		if (cropRect.height() <= 0) {
			if (cropRect.top <= 0) {
				cropRect.bottom = cropRect.top + 1;
			} else {
				cropRect.top = cropRect.bottom - 1;
			}
		}

		bmp = Bitmap.createBitmap(bmp, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());

		object.setImage(bmp);
		object.setRect(resizeRect, false);

		fit();
		onObjectChanged();
	}

	public void setImageUri(Uri uri, boolean fit) {
	}

	/**
	 * The count comes from the page passed to the constructor, not from the control's object.
	 */
	public int  getObjectCount() {
		return pageDoc.getObjectCount(true);
	}

	public int  getObjectIndex() {
		return pageDoc.getObjectIndex(getObject());
	}

	public float getObjectWidth() {
		return getObject().getRect().width();
	}

	public float getObjectHeight() {
		return getObject().getRect().height();
	}

	/**
	 * Uses the same centring as the other controls but has no null check, so an object must be set
	 * first. Example: top 50, bottom 150 and a target height of 200 give voffset 50, so the rect
	 * runs from top 0 to bottom 200.
	 */
	public void centerRect(float width, float height)
	{
		RectF rect = new RectF(getObject().getRect());
		float voffset = (height - rect.height()) / 2;
		rect.top    = rect.top    - voffset;
		rect.bottom = rect.bottom + voffset;

		float hoffset = ( width - rect.width()) / 2;
		rect.left  = rect.left  - hoffset;
		rect.right = rect.right + hoffset;

		getObject().setRect(rect, false);

		fit();
		invalidate();
		onObjectChanged();
	}

	public final void refreshBitmap() {
		this.objectBitmap = getObjectBitmap();
	}

	@Override
	public void close() 
	{
		// Close requests are ignored while touch is disabled.
		if(isTouchEnabled())
			super.close();
	}

	public abstract void applyBitmap(Bitmap bitmap, float distance);

    public int getFill() {
        return 0;
    }

    /**
     * Returns the stored index only for border type 4. A missing or unparsable value, or any other
     * border type, gives -1.
     */
    public int getImageBorder() {
		SpenObjectImage object = getObject();

		if (object.getBorderType() == 4) {
			String extraData = object.getExtraDataString("imageBorder");

			if (extraData != null) {
				try {
					return Integer.parseInt(extraData);
				} catch (Exception e) { }
			}
		}

		return -1;
	}

    public int getMinLineSize() {
        return -1;
    }

    public int getMaxLineSize() {
        return -1;
    }

    public Rect getImageCropRect() {
        return null;
    }

    public RectF getObjectCropRect() {
        return null;
    }

    /** Puts back the crop of an earlier crop session; no control of this version overrides it yet. */
    public void setCropRects(Rect imageCropRect, RectF objectCropRect) {
    }

    public void setStrokeWeight(float weight, float scale) {
    }

    public boolean setFillColor(int color) {
        return false;
    }
}
