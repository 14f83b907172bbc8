/*
 * Gives every instance a view of one shared ObjectBucketSt that holds a list of pen objects and a
 * list of bitmaps. The first instance created makes the store and later ones reuse it, so a list
 * set through one instance is seen through all of them.
 */
package com.samsung.android.snote.control.core.object;

import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

public class ObjectBucket {

	private static ObjectBucketSt mSt = null;
	
	private static int mCount = 0;
	
	public ObjectBucket() {
		if(ObjectBucket.mCount == 0) {
			ObjectBucket.mSt = new ObjectBucketSt();
		}
		ObjectBucket.mCount++;
	}

 	protected void clear() {
		ObjectBucket.mSt.clear();
	}	

	public void setObjectList(ArrayList<SpenObjectBase> objectList) {
		ObjectBucket.mSt.setObjectList(objectList);
	}

	public ArrayList<SpenObjectBase> getObjectList() {
		return ObjectBucket.mSt.getObjectList();
	}
	
	public void setBitmapImageList(ArrayList<Bitmap> bitmapImageList) {
		ObjectBucket.mSt.setBitmapImageList(bitmapImageList);
	}
	
	public ArrayList<Bitmap> getBitmapImageList() {
		return ObjectBucket.mSt.getBitmapImageList();
	}
}
