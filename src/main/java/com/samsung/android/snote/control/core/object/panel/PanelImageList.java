/*
 * Container control that finds the image and the text box inside a container object, so that
 * setImageList can replace the picture and the text. It reports rect changes to an optional
 * imageListDialogRectChange listener. The listener gets isChanged true after each object change,
 * and false when touch state 9 is seen in the touch check or during a rect change.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenControlBase$CTouchState;

import java.util.ArrayList;

public class PanelImageList extends PanelContainer
{
	private SpenObjectContainer mObjectContainer;
	private SpenObjectTextBox mObjectTextBox;
	private SpenObjectImage mObjectImage;
	
	private imageListDialogRectChange mRectChangeListner;
	private SpenControlBase$CTouchState mTouchState;

	public interface imageListDialogRectChange
	{
		public void onRectChange(RectF rect, boolean isChanged);
	}
	
	public PanelImageList(Context context, SpenPageDoc pageDoc,PanelManager panelManager)
	{
		super(context, pageDoc);
	}
	
	/**
	 * An image counts only when it has no "iconCue" extra data. Scanning stops once both an image
	 * and a text box are known, so for [image A, image B, text] the image kept is B.
	 */
	public void setObject(SpenObjectContainer object)
	{
		super.setObject(object);
		mObjectContainer = object;
		mObjectTextBox = null;
		mObjectImage = null;
    	ArrayList<SpenObjectBase> objectList = mObjectContainer.getObjectList();
			
    	for(SpenObjectBase objectBase : objectList)
		{
    		if(objectBase instanceof SpenObjectImage)
			{
    			String type = objectBase.getExtraDataString("iconCue");
				if(type == null)
				{
					mObjectImage = (SpenObjectImage)objectBase;
				}
			}
    		else if(objectBase instanceof SpenObjectTextBox)
    		{
    			mObjectTextBox = (SpenObjectTextBox)objectBase;
    		}
			if(mObjectTextBox != null && mObjectImage != null)
			{
				break;
			}
    	}
	}

	/**
	 * A null bitmap or null text leaves that part unchanged, but onObjectChanged is always called.
	 */
	public void setImageList(Bitmap value, String text)
	{
		if(mObjectImage != null)
		{
			if(value != null)
			{
				mObjectImage.setImage(value);
			}
		}
		
		if(mObjectTextBox != null)
		{
			if(text != null)
			{
				mObjectTextBox.setText(text);
			}
		}
		
		onObjectChanged();

	}
	
	protected void onObjectChanged()
	{
		// The listener is told before the superclass handles the change.
		if(mRectChangeListner != null)
		{
			mRectChangeListner.onRectChange(getRect(), true);
		}
		super.onObjectChanged();
	}

	public void setRecctChangeListner(imageListDialogRectChange listener)
	{
		mRectChangeListner = listener;
	}
	
	protected void onCheckTouchPosition(RectF rect, int px, int py, SpenObjectBase object, SpenControlBase$CTouchState touchstate)
	{
		super.onCheckTouchPosition(rect, px, py, object, touchstate);
		
		// The touch state is kept so that onRectChanged can tell whether state 9 is active.
		mTouchState = touchstate;
		if(mTouchState.mState == 9)
		{
			if(mRectChangeListner != null)
			{
				mRectChangeListner.onRectChange(rect, false);
			}
		}	
	}

	
	@Override
	protected void onRectChanged(RectF rect, SpenObjectBase object)
	{
		super.onRectChanged(rect, object);
		
		if(mRectChangeListner != null)
		{
			if(mTouchState != null && mTouchState.mState == 9)
			{
				mRectChangeListner.onRectChange(rect, false);
			}
		}
	}
}
