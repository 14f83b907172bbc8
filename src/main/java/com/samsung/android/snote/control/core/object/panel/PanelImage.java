/*
 * Abstract image control that passes menu selections and control size changes to optional
 * listeners. It also edits the bound image object: borders, crop, centred resize and sketch filter
 * effects. Many getters and setters are empty defaults returning 0, -1, null or false. The cached
 * bitmap filled by getObjectBitmap is the source that setSketchEffect filters, rather than the
 * object's current image. Each editing method ends with onObjectChanged.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.samsung.android.sdk.imagefilter.SifImageFilter;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlImage;

public abstract class PanelImage extends SpenControlImage
{
	/**
	 * Null until getObjectBitmap or refresh fills it; refresh only fills it when empty and never
	 * replaces a cached bitmap.
	 */
	private Bitmap mOrignalBitmap;
	private PanelListener.OnMenuSelected mMenuSelected;
	private PanelListener.OnControlSizeChanged mControlSizeChanged;
	private final SpenPageDoc mPageDoc;
	
	public void setOnMenuSelected(PanelListener.OnMenuSelected menuSelectedListener)
	{
		mMenuSelected=menuSelectedListener;
	}

	public void setOnControlSizeChanged(PanelListener.OnControlSizeChanged controlSizeListener)
	{
		mControlSizeChanged = controlSizeListener;	
	}
	
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if (mControlSizeChanged != null)
		{
			// Reports the control rect as a new RectF after the superclass has handled the change.
			mControlSizeChanged.onControlSizeChanged(new RectF(getRect()));
		}
	}
	
	public PanelImage(Context context, SpenPageDoc pageDoc)
	{
		super(context,pageDoc);
		mPageDoc = pageDoc;		
	}
	
	protected void onMenuSelected(int itemId)
	{
		if(mMenuSelected!=null)
		{
			mMenuSelected.onMenuSelected(itemId);
		}
	}
	
	public Bitmap getObjectBitmap()
	{ 
		
		if (mOrignalBitmap == null) 
		{
			mOrignalBitmap = getObject().getImage();
		}
		
		return mOrignalBitmap;
	}
	
	public abstract void changeImage(Bitmap bitmap, int actionType);

	public void setStrokeSize(float strokeSize, float mMaxSize)
	{	
	}
		
	public float getStrokeSize()
	{
		return 0.0f;
	}

	public void setStrokeColor(int color)
	{
	}

	public int getStrokeColor()
	{
		return 0;
	}
		
	public boolean setFill(int color)
	{
		return false;
	}

	public int getFill()
	{
		return 0;
	}
		
	public int getMinLineSize()
	{		
		return -1;
	}
		
	public int getMaxLineSize()
	{
		return -1;
	}
	
	public Rect getImageCropRect()
	{
		return null;
	}
		
	public RectF getObjectCropRect()
	{
		return null;
	}
	
	/**
	 * Border type 4 marks an image border. The index stored under the "imageBorder" extra is what
	 * getImageBorder reads back.
	 */
	public void setImageBorder(Bitmap bitmap,Rect scaledNinePatchRect, int borderIndex, RectF padding)
	{
		SpenObjectImage imageObject = getObject();
		imageObject.setBorderType(4);
		imageObject.setImageBorder(bitmap, scaledNinePatchRect);
		imageObject.setImageBorderWidth(padding.left,padding.top,padding.right,padding.bottom);
		imageObject.setExtraDataString("imageBorder", Integer.toString(borderIndex));
		this.onObjectChanged();
	}
	
	/**
	 * Switches to a line border (type 1) and stores -1 in the extra data, so getImageBorder then
	 * returns -1.
	 */
	public void setBorderWidth(float width)
	{
		SpenObjectImage imageObject = getObject();
		imageObject.setBorderType(1);	
		imageObject.setLineBorderWidth(width);
		imageObject.setExtraDataString("imageBorder", Integer.toString(-1));
		this.onObjectChanged();
	}
	
	public void setBorderColor(int color)
	{
		SpenObjectImage imageObject = getObject();
		imageObject.setBorderType(1);		
		imageObject.setLineBorderColor(color);
		imageObject.setExtraDataString("imageBorder", Integer.toString(-1));
		this.onObjectChanged();
	}
	
	/**
	 * Returns -1 unless the border type is 4 and the stored string parses; a failed parse also
	 * gives -1.
	 */
	public int getImageBorder()
	{
		SpenObjectImage imageObject = getObject();
		int imageBorder = -1;
		// Border type 4 is an image border
		if(imageObject.getBorderType() == 4)
		{
			String strBorder =  imageObject.getExtraDataString("imageBorder");
			if(strBorder != null)
			{
				try
				{
					imageBorder = Integer.parseInt(strBorder);

				}
				catch (Exception e)
				{
				}
			}
		}
		return imageBorder;
	}
	
	/**
	 * Only sets the object's crop rect, whereas setCropBitmap below replaces the image with the
	 * cut-out pixels.
	 */
	public void setCropRect(Rect rectCrop,	RectF rectObject)
	{
		SpenObjectImage imageObject = getObject();
		imageObject.setCropRect(rectCrop);
		imageObject.setRect(rectObject, false);
		fit();
		this.onObjectChanged();
	}
	
	public void setCropBitmap(Rect rectCrop, RectF rectObject)
	{
		SpenObjectImage imageObject = getObject();
		Bitmap bitmapOrignal = imageObject.getImage();
		
		// Widens a crop narrower than 1 pixel, because Bitmap.createBitmap rejects zero sizes.
		// Left 0 and right 0 become right 1; left 5 and right 5 become left 4. The caller's Rect
		// is changed in place.
		if(rectCrop.width() < 1)
		{
    		if(rectCrop.left < 1)
    		{
    			rectCrop.right = rectCrop.left + 1;
    		}
    		else
    		{
    			rectCrop.left = rectCrop.right - 1;
    		}
    	}
    	if(rectCrop.height() < 1)
    	{
    		if(rectCrop.top < 1)
    		{
    			rectCrop.bottom = rectCrop.top + 1;
    		}
    		else
    		{
    			rectCrop.top = rectCrop.bottom - 1;
    		}
    	}
    	
    	Bitmap bitmapCrop = Bitmap.createBitmap(bitmapOrignal, rectCrop.left, rectCrop.top, rectCrop.width(), rectCrop.height());
		imageObject.setImage(bitmapCrop);
		imageObject.setRect(rectObject, false);
		fit();
		this.onObjectChanged();
	}
	
	public int getObjectCount()
	{
		return mPageDoc.getObjectCount(true);
	}

	public int getObjectIndex()
	{
		return mPageDoc.getObjectIndex(getObject());
	}
	
	public Bitmap getSketchEffect(Bitmap bitmap, int option, int level)
	{
		if(bitmap == null)
		{
			bitmap = getObject().getImage();
		} 
		bitmap = SifImageFilter.filterImageCopy(bitmap, option, level);
		return bitmap;
	}
	
	public void setSketchEffect(int option, int level)
	{
		SpenObjectImage imageObject = getObject();
		// Does nothing until the cached bitmap has been filled.
		if(mOrignalBitmap != null && mOrignalBitmap != null)
		{
			Bitmap bitmap = SifImageFilter.filterImageCopy(mOrignalBitmap, option, level);
			imageObject.setImage(bitmap);			
			this.onObjectChanged();
		}
	}
	
	public float getObjectWidth()
	{
		return getObject().getRect().width();
	}
	
	public float getObjectHeight()
	{
		return getObject().getRect().height();
	}
	
	/**
	 * Resizes about the centre. A 100x50 rect at (0,0) set to 200x50 gives hdiff 50 and vdiff 0,
	 * so left becomes -50 and right 150.
	 */
	public void setImageRect(float width, float height)
	{	
		RectF r = new RectF(getObject().getRect());	
		float vdiff = (height - r.height())/2;
		r.top -= vdiff;
		r.bottom += vdiff;
		float hdiff = (width - r.width())/2;
		r.left -= hdiff;
		r.right += hdiff;
		getObject().setRect(r, false);
		this.fit();
		this.invalidate();
		onObjectChanged();
	}

	public void refresh()
	{
		mOrignalBitmap = getObjectBitmap();
	}
	
	public void editChart(Uri uri, boolean fromDialog)
	{
	}

	public abstract void onDeselect();
	
	@Override
	public void close()
	{
		// The superclass close runs only while touch is enabled; otherwise the call is ignored.
		if(isTouchEnabled())
		{
			super.close();
		}
	}

}
