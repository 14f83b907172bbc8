/*
 * Edits a photo frame whose shape is drawn with strokes. setObject scans the child containers of
 * the selected container and collects their images and strokes into two lists. Every getter reads
 * the element chosen by the panel manager's stroke frame type, while the stroke size and color
 * setters apply to every collected stroke. Sketch effects need getSketchEffect to run first,
 * because it caches the unfiltered image that setSketchEffect filters. Each setter ends with
 * onObjectChanged so the change is reported.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.samsung.android.sdk.imagefilter.SifImageFilter;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.object.ObjectUtil;

import java.util.ArrayList;

public class PanelPhotoFrameShapeSor extends PanelContainer {
	public static final int FRAME_RECT_ROTATE = 0;
	public static final int FRAME_DRAW_SHAPE = 1;

	private final Context mContext;

	/**
	 * Filled by setObject from one level of child containers; both lists stay null until setObject
	 * runs, which is what the null checks in the getters and setters test.
	 */
	private ArrayList<SpenObjectStroke> mSpenobjectStrokeList;
	private ArrayList<SpenObjectImage> mSpenObjectImageList;
	private SpenObjectContainer mSpenObjectContainer = null;
	/**
	 * Cached by getSketchEffect; setSketchEffect always filters this copy, so applying a second
	 * effect replaces the first instead of stacking on it.
	 */
	private Bitmap mOrignalBitmap;

	private final PanelManager mPanelManager;

	public PanelPhotoFrameShapeSor(final Context context, final SpenPageDoc pageDoc, final PanelManager pm) {
		super(context, pageDoc);
		mContext = context;
		mPanelManager = pm;
	}

	@Override
	public void setObject(final SpenObjectContainer object) {
		super.setObject(object);
		mSpenObjectContainer = object;
		mOrignalBitmap = null;
		for(SpenObjectBase o : mSpenObjectContainer.getObjectList()) {
			if(o.getType() == SpenObjectBase.TYPE_STROKE && o instanceof SpenObjectStroke) {
				break;
			}
		}
		
		mSpenobjectStrokeList = new ArrayList<SpenObjectStroke>();
		mSpenObjectImageList = new ArrayList<SpenObjectImage>();
		
		// Only children that are themselves containers are searched, and only their direct
		// children, so images or strokes placed straight in the outer container are not collected.
		for(SpenObjectBase container : mSpenObjectContainer.getObjectList()) {
			if(container.getType() == SpenObjectBase.TYPE_CONTAINER && container instanceof SpenObjectContainer) {
				SpenObjectContainer Container = (SpenObjectContainer) container;
				for(SpenObjectBase o : Container.getObjectList()) {
					if(o.getType() == SpenObjectBase.TYPE_IMAGE && o instanceof SpenObjectImage){
						mSpenObjectImageList.add((SpenObjectImage) o);
					} else if(o.getType() == SpenObjectBase.TYPE_STROKE && o instanceof SpenObjectStroke) {
						mSpenobjectStrokeList.add((SpenObjectStroke) o);
					}
				}
			}
		}
	}

	@Override
	public Bitmap getObjectBitmap() {
		// Picks the image at the manager's stroke frame type index, which must lie within the
		// collected image list.
		return mSpenObjectImageList != null ? mSpenObjectImageList.get(mPanelManager.getStrokeFrameType()).getImage() : null;
	}
	
	@Override
	public Rect getCropRect() {
		return mSpenObjectImageList != null ? mSpenObjectImageList.get(mPanelManager.getStrokeFrameType()).getCropRect() : null;
	}

	@Override
	public Bitmap getSketchEffect(Bitmap OrignalBitmap, int effectType, int effectLevel)  {
        Bitmap effectBitmap = null;
        
		if(mSpenObjectImageList != null) {
			if (mOrignalBitmap == null) {
				mOrignalBitmap = mSpenObjectImageList.get(mPanelManager.getStrokeFrameType()).getImage();
			}
			if (mOrignalBitmap != null) {
	        	effectBitmap = SifImageFilter.filterImageCopy(mOrignalBitmap, effectType, effectLevel);
	        }
		}
        
        return effectBitmap;
	}

	@Override
	public void setSketchEffect(int effectType, int effectLevel) {
		if(mSpenObjectImageList != null) {
			// Does nothing until getSketchEffect has stored the original image.
			if (mOrignalBitmap != null) {
				Bitmap effectBitmap = SifImageFilter.filterImageCopy(mOrignalBitmap, effectType, effectLevel);
				mSpenObjectImageList.get(mPanelManager.getStrokeFrameType()).setImage(effectBitmap);
				onObjectChanged();
			}
		}
	}

	@Override
	public void changeImage(final Bitmap bitmap, int orientation) {
	}

	@Override
	public float getStrokeSize() {
		return mSpenobjectStrokeList == null ? 0f : mSpenobjectStrokeList.get(mPanelManager.getStrokeFrameType()).getPenSize();
	}

	@Override
	public void setStrokeSize(final float value, float width) {
		if (mSpenobjectStrokeList != null) {
			// Limits are ten times the pen's min and max size; e.g. a max of 5 gives 50, so a
			// value of 70 is clamped to 50 before ObjectUtil converts it using width.
			float maxPov = getStrokeMaxSize() * 10;
			float minPov = getStrokeMinSize() * 10;
				
			float Pov = value;
			if ( value > maxPov )
				Pov = maxPov;
			else if( value < minPov )
				Pov = minPov;
			Pov = ObjectUtil.changeToSdkLineSize(mContext, Pov, width);
			
			// The same size goes to every collected stroke, not only the one the getters read.
			for(int i=0; i<mSpenobjectStrokeList.size(); i++)
				mSpenobjectStrokeList.get(i).setPenSize(Pov);
			onObjectChanged();
		}
	}
	
	@Override
	public float getStrokeMinSize() {
		// Returns -1 when there is no context or setObject has not run; otherwise the limit for
		// the selected stroke's pen name.
		return mContext != null && mSpenobjectStrokeList != null
			? ObjectUtil.getPenMinSize(mContext, mSpenobjectStrokeList.get(mPanelManager.getStrokeFrameType()).getPenName()) : -1.0f;
	}
	
	@Override
	public float getStrokeMaxSize() {
		return mContext != null && mSpenobjectStrokeList != null
			? ObjectUtil.getPenMaxSize(mContext, mSpenobjectStrokeList.get(mPanelManager.getStrokeFrameType()).getPenName()) : -1.0f;
	}

	@Override
	public int getStrokeColor() {
		return mSpenobjectStrokeList == null ? 0 : mSpenobjectStrokeList.get(mPanelManager.getStrokeFrameType()).getColor();
	}

	@Override
	public void setStrokeColor(final int color) {
		if(mSpenobjectStrokeList != null) {
			for(int i=0; i<mSpenobjectStrokeList.size(); i++) {
				final int prevColor = mSpenobjectStrokeList.get(i).getColor();
				// Keeps each stroke's own alpha and takes only RGB from the new color: a previous
				// 0x80FF0000 with 0xFF00FF00 gives 0x8000FF00.
				final int newColor = Color.argb(Color.alpha(prevColor), Color.red(color), Color.green(color), Color.blue(color));
				mSpenobjectStrokeList.get(i).setColor(newColor);
			}
			onObjectChanged();
		}
	}
	
}
