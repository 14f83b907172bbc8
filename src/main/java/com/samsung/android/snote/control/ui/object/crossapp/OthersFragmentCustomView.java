/*
 * Routes its own touch events to an RclExpansionHelper when one is set and full-screen mode is
 * off. In full-screen mode, or with no helper, the standard LinearLayout handling applies.
 * Interception keeps the default, so children still get touches first.
 */
package com.samsung.android.snote.control.ui.object.crossapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.samsung.android.sdk.rcl.RclExpansionHelper;

public class OthersFragmentCustomView extends LinearLayout{
	
	private static final String TAG = OthersFragmentCustomView.class.getSimpleName();
	private boolean fullScreenMode = false;
	private RclExpansionHelper expansionHelper;
	private float downX=0,downY=0;
	private int touchSlop = 0;
	private int touchMode = 0;
	boolean expanded;

	public OthersFragmentCustomView(Context context) {
		super(context);
	}

	public OthersFragmentCustomView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }

    public OthersFragmentCustomView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    }

    public OthersFragmentCustomView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr,
				defStyleRes);
	}

    public void setFullScreenMode(boolean mode) {
    	fullScreenMode = mode;
    }

	public void setExpansionHelper(RclExpansionHelper helper) {
		expansionHelper = helper;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Full-screen mode takes precedence over the helper, so setting it stops the helper's
		// gesture handling without clearing the helper.
		if(fullScreenMode) {
			return super.onTouchEvent(event);
		}
		else if(expansionHelper != null) {
	        // The helper's return value decides whether this view keeps receiving the rest of the
	        // gesture.
	        return expansionHelper.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
