/*
 * While mPagingDisabled is set, both touch hooks return false without calling the pager, so swipes
 * are left to other views. An IllegalArgumentException from the base pager is printed, and the
 * event is reported as not handled.
 */
package com.samsung.android.snote.control.ui.object.crossapp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

// ViewPager whose paging by touch can be disabled.

public class AttachViewPager extends ViewPager {

	/**
	 * Starts false, so the pager swipes normally until setPagingDisabled(true) is called.
	 */
	private boolean mPagingDisabled = false;

	public AttachViewPager(Context context) {
		super(context);
	}
	
	public AttachViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
		boolean validIntercept = false;
    	try {
    		if (mPagingDisabled) {
    			// If paging is disabled, it will not intercept any Touch Event.
    			Log.d("AttachViewPager","onInterceptTouchEvent() mPagingDisabled : "+mPagingDisabled);
    		} else {
    			validIntercept = super.onInterceptTouchEvent(ev);
    			
    		}
    	} catch (IllegalArgumentException e) {
    		e.printStackTrace();
    		validIntercept = false;
    	}
    	return validIntercept;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev){
		// Returning false tells the dispatcher this view did not consume the event, so after a
		// down event the rest of the gesture is not sent here.
		boolean onTouchEvent = false;
		try{
			if(mPagingDisabled){
				Log.d("AttachViewPager","ViewPager onTouchEvent() mPagingDisabled : "+mPagingDisabled);
			} else {
				onTouchEvent = super.onTouchEvent(ev);
			}
		} catch(IllegalArgumentException e){
    		e.printStackTrace();
    		onTouchEvent = false;
		}
		return onTouchEvent;
	}
	
	// This method is to be invoked by user explicitly.
	public void setPagingDisabled(boolean disable) {
		mPagingDisabled = disable;
		return;
	}
	
}
