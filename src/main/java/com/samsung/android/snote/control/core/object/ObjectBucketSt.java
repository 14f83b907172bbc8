/*
 * Holds the object and bitmap lists that ObjectBucket shares. A setter stores a shallow clone, so
 * later changes to the caller's list do not show here, and a null argument empties the current
 * list instead. Getters return the stored list itself, so a caller's edits to it change the shared
 * state.
 */
package com.samsung.android.snote.control.core.object;

import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

public class ObjectBucketSt {

	private ArrayList<SpenObjectBase> mObjectList = null;
	private ArrayList<Bitmap> mBitmapImageList = null;
	
	protected ObjectBucketSt() {
		mObjectList = new ArrayList<SpenObjectBase>();
		mBitmapImageList = new ArrayList<Bitmap>();
	}

 	protected void clear() {
		mObjectList.clear();
		mBitmapImageList.clear();
	}	

	protected void setObjectList(ArrayList<SpenObjectBase> objectList) {
		if(objectList == null) {
			mObjectList.clear();
		} else {
    	    mObjectList = (ArrayList<SpenObjectBase>) objectList.clone();
		}
	}
	
	protected ArrayList<SpenObjectBase> getObjectList() {
		return mObjectList;
	}
	
	protected void setBitmapImageList(ArrayList<Bitmap> bitmapImageList) {
		if(bitmapImageList == null) {
			mBitmapImageList.clear();
		} else {
			mBitmapImageList = (ArrayList<Bitmap>) bitmapImageList.clone();
		}
	}
	
	protected ArrayList<Bitmap> getBitmapImageList() {
		return mBitmapImageList;
	}
}
