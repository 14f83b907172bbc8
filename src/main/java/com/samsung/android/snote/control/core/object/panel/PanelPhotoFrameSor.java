/*
 * Edits a photo frame built from up to three image objects in one container: the photo, an
 * optional mask that shapes it, and an optional decorative frame. setObject assigns these by child
 * position, and the border setters switch the photo between no border, a line border and an image
 * border while showing or hiding the frame object to match. A new photo is cut to the mask shape
 * when a mask exists, and the result is cached so later sketch effects start from it. Rectangle
 * changes are passed on to the panel manager.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.imagefilter.SifImageFilter;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class PanelPhotoFrameSor extends PanelContainer {
	private SpenObjectImage mSpenObjectImage = null;
	private SpenObjectImage mSpenObjectMask = null;
	private SpenObjectImage mSpenObjectFrame = null;
	
	private SpenObjectContainer mSpenObjectContainer;
	/**
	 * Unfiltered photo, set by changeImage or getSketchEffect; setSketchEffect filters from it so
	 * effects do not accumulate.
	 */
	private Bitmap mOrignalBitmap;
	
	private final PanelManager mPanelManger;

	public PanelPhotoFrameSor(final Context context, final SpenPageDoc page, final PanelManager m) {
		super(context, page);
		mPanelManger = m;
	}

    @Override
    protected void onRectChanged(final RectF rect, final SpenObjectBase object) {
        super.onRectChanged(rect, object);

		// Keeps the panel manager's copy of this frame's rectangle in step with every move or
		// resize.
		mPanelManger.setRectSor(rect);
	}

	@Override
	public void setObject(final SpenObjectContainer container) {
		super.setObject(container);
		mSpenObjectContainer = container;
		
		// Children are read by position and cast to images: three or more give photo, mask and
		// frame; two give photo and frame with no mask; one gives only the photo.
		if(container.getObjectList().size() > 2) {
			mSpenObjectImage = (SpenObjectImage) container.getObject(0);
			mSpenObjectMask = (SpenObjectImage) container.getObject(1);
			mSpenObjectFrame = (SpenObjectImage) container.getObject(2);
		} else if(container.getObjectList().size() > 1) {
			mSpenObjectImage = (SpenObjectImage) container.getObject(0);
			mSpenObjectFrame = (SpenObjectImage) container.getObject(1);
		} else {
			mSpenObjectImage = (SpenObjectImage) container.getObject(0);
		}
	}

	@Override
	public void changeImage(final Bitmap bitmap, int orientation) {
		if (mSpenObjectImage != null) {
			if(mSpenObjectMask == null) {
				mSpenObjectImage.setImage(bitmap);
			} else {
				final RectF mRect = mSpenObjectImage.getRect();
				final float degree = 0.0f;
				Matrix m = new Matrix();
				m.setRotate(degree, (float) bitmap.getWidth()/ 2, (float) bitmap.getHeight()/ 2);
				
				final int w = bitmap.getWidth();
				final int h = bitmap.getHeight();
				
				Bitmap setBitmap;
				// Because w and h equal the bitmap's own size, both branches pass a zero offset
				// and the whole bitmap, so the photo is masked at full size under a zero-degree
				// rotation.
				if ((mRect.width()/mRect.height()) > ((float)bitmap.getHeight()/(float)bitmap.getWidth())) {
		    			setBitmap = CreateFrameShapeBitmap(bitmap, bitmap.getWidth()/2 - w/2, 0, w, h, m);
				} else {
		    			setBitmap = CreateFrameShapeBitmap(bitmap, 0, bitmap.getHeight()/2-h/2,w,h,m);
				}
				mSpenObjectImage.setImage(setBitmap);
			}
			
			// Caches the new photo so a following setSketchEffect works on it rather than on the
			// previous photo.
			mOrignalBitmap = mSpenObjectImage.getImage();
			
			// Marks the container as retaken and turns off the hint text before fitting and
			// reporting the change.
			mSpenObjectContainer.setExtraDataString("isRetake", "true");
			mSpenObjectImage.setHintTextEnabled(false);
			fit();
			onObjectChanged();
		}
	}

	@Override
	public Bitmap getObjectBitmap() {
		return mSpenObjectImage != null ? mSpenObjectImage.getImage() : null;
	}
	
	@Override
	public Rect getCropRect() {
		return mSpenObjectImage != null ? mSpenObjectImage.getCropRect() : null;
	}

	@Override
	public Bitmap getSketchEffect(Bitmap OrignalBitmap, int effectType, int effectLevel)  {
        Bitmap effectBitmap = null;
        if(mSpenObjectImage != null) {
			if (mOrignalBitmap == null)
				mOrignalBitmap = mSpenObjectImage.getImage();
			if (mOrignalBitmap != null) {
	        	effectBitmap = SifImageFilter.filterImageCopy(mOrignalBitmap, effectType, effectLevel);
	        }
		}
        return effectBitmap;
	}

	@Override
	public void setSketchEffect(int effectType, int effectLevel) {
		if(mSpenObjectImage != null) {
			if (mOrignalBitmap != null) {
				Bitmap effectBitmap = SifImageFilter.filterImageCopy(mOrignalBitmap, effectType, effectLevel);
				mSpenObjectImage.setImage(effectBitmap);
				onObjectChanged();
			}
		}
	}
	
	private Bitmap CreateFrameShapeBitmap(final Bitmap image, final int x, final int y, final int width, final int height, final Matrix matrix) {
		if (image == null || mSpenObjectContainer == null)
			return null;
		
		// Cuts the given region out of the image through the matrix with filtering; the mask
		// object must be non-null, which holds because changeImage only calls here when a mask
		// exists.
		final Bitmap bFrame = Bitmap.createBitmap(image, x, y, width, height, matrix, true);
		if (bFrame == null)
			return null;
		
		final int bFrameWidth = bFrame.getWidth();
		final int bFrameHeight = bFrame.getHeight();
		
		// An ARGB_8888 buffer gives the result an alpha channel, so pixels outside the mask can
		// become transparent.
		final Bitmap buff = Bitmap.createBitmap(bFrameWidth, bFrameHeight, Bitmap.Config.ARGB_8888);
		if (buff == null) {
			if (bFrame != image)
				bFrame.recycle();
			return null;
		}
		
		final Canvas tmp = new Canvas(buff);
		tmp.drawBitmap(bFrame, 0, 0, null);
		
		// Keep only the part of the image covered by the mask shape
		final Paint mImagePaint = new Paint();
		mImagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// The mask is stretched to the buffer size without filtering; with DST_IN each buffer
		// pixel keeps its color and has its alpha multiplied by the mask's alpha.
		final Bitmap resizeBitmap = Bitmap.createScaledBitmap(mSpenObjectMask.getImage(), bFrameWidth, bFrameHeight, false);
		tmp.drawBitmap(resizeBitmap, 0, 0, mImagePaint);

		mImagePaint.setXfermode(null);
		
		// Only the intermediate crop is recycled, never the caller's image; the caller receives
		// the returned buffer.
		if (bFrame != image)
			bFrame.recycle();
		return buff;
	}
	
	@Override
	public void setImageBorder(final Bitmap bitmap, final Rect imageArea, final int index, RectF borderSize) {
		if (mSpenObjectImage != null) {
			// Type 4 marks an image border; the index saved under imageBorder is what
			// getImageBorder later returns, and the frame object is hidden while this border is
			// set.
			mSpenObjectImage.setBorderType(4);
			mSpenObjectImage.setImageBorder(bitmap, imageArea);
			mSpenObjectImage.setImageBorderWidth(borderSize.left, borderSize.top, borderSize.right, borderSize.bottom);
			mSpenObjectImage.setExtraDataString("imageBorder", Integer.toString(index));
			if( mSpenObjectFrame != null) 
				mSpenObjectFrame.setVisibility(false);
			onObjectChanged();
		}
	}
	
	@Override
	public void setBorderWidth(final float width) {
		if(mSpenObjectImage != null) {
			// A width of 0 removes the border (type 0) and shows the frame object again; any other
			// width sets a line border (type 1) and hides it.
			if(width == 0 && mSpenObjectFrame != null)
				mSpenObjectFrame.setVisibility(true);
			else if( mSpenObjectFrame != null) 
				mSpenObjectFrame.setVisibility(false);
			if(width == 0) {
				mSpenObjectImage.setBorderType(0);
			} else {
				mSpenObjectImage.setBorderType(1);
				mSpenObjectImage.setLineBorderWidth(width);
			}
			// Resets the stored image border index to -1, since a line border or no border
			// replaces any image border.
			mSpenObjectImage.setExtraDataString("imageBorder", Integer.toString(-1));
			onObjectChanged();
		}
	}
	
	@Override
	public void setBorderColor(final int color) {
		if(mSpenObjectImage != null) {
			// The frame is hidden only when a line border already has width, so picking a color
			// while the width is 0 leaves the frame visible.
			if(mSpenObjectFrame != null && mSpenObjectImage.getLineBorderWidth() > 0)
				mSpenObjectFrame.setVisibility(false);
			mSpenObjectImage.setBorderType(1);
			mSpenObjectImage.setLineBorderColor(color);
			mSpenObjectImage.setExtraDataString("imageBorder", Integer.toString(-1));
			onObjectChanged();
		}
	}
	
	@Override
	public int getImageBorder() {
		int index = -1;
		if (mSpenObjectImage != null) {
			// Returns -1 unless the border type is 4 and the stored index text parses as an
			// integer.
			if(mSpenObjectImage.getBorderType() != 4)
				return index;
			String borderIndex = mSpenObjectImage.getExtraDataString("imageBorder");
			if(borderIndex == null)
				return index;
			try {
				index = Integer.parseInt(borderIndex);
			} catch (Exception e) {
				
			}
		}
		return index;
	}
	
	@Override
	public int getBorderWidth() {
		// Truncates the float width toward zero.
		return mSpenObjectImage != null ? (int) mSpenObjectImage.getLineBorderWidth() : 0;
	}
	
	@Override
	public int getBorderColor() {
		return mSpenObjectImage != null ? mSpenObjectImage.getLineBorderColor() : 0;
	}
	
	@Override
	public float getObjectMaskSizeHeight() {
		// Falls back to -1 without a photo, while the width getter falls back to the base class
		// instead.
		return mSpenObjectImage != null ? mSpenObjectImage.getRect().height() : -1.0f;
	}
	
	@Override
	public float getObjectMaskSizeWidth() {
		return mSpenObjectImage != null ? mSpenObjectImage.getRect().width() : super.getObjectMaskSizeWidth();
	}
}
