/*
 * Resizes the panel by dragging its bottom extend bar: a down touch stores the finger's offset
 * from mBottomLayout's margins, each move passes the new offset to setExpandBarPosition and sets
 * mExpandFlag, and the up touch calls onResized once if a move happened.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class SpenSettingPenLayout$23 implements View.OnTouchListener{
	final SpenSettingPenLayout layout;
	
	SpenSettingPenLayout$23(SpenSettingPenLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        
        final int x = Math.round(event.getRawX());
        final int y = Math.round(event.getRawY());
        
        switch (event.getAction()) {        
	        case MotionEvent.ACTION_DOWN :
	        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.mBottomLayout.getLayoutParams();
	        	// This grab offset keeps the same point under the finger during later moves; a
	        	// down at raw y 500 with topMargin 420 stores 80.
	        	layout.mXDelta = x - params.leftMargin;
	        	layout.mYDelta = y - params.topMargin;
	        	layout.mBottomExtendBg.setPressed(true);
	        	break;
	        case MotionEvent.ACTION_UP :
	        	if(layout.mExpandFlag){
	        		if (layout.mActionListener != null) {
	        			layout.mActionListener.onResized();
	        		}
	        		layout.mExpandFlag = false;
	        	}
	        	layout.mBottomExtendBg.setPressed(false);
	        	break;
	        case MotionEvent.ACTION_CANCEL:
           	    layout.mBottomExtendBg.setPressed(false);
           	    break;
	        case MotionEvent.ACTION_MOVE:
	        	if (layout.mViewMode != 6) {
	        		layout.mScrollView.smoothScrollBy(0, 1);
	        		layout.mScrollView.scrollBy(0, -1);
	        	}
	        	layout.mExpandFlag = true;
	        	// Zero or negative results are ignored, so the bar is never set above zero.
	        	if (y - layout.mYDelta > 0) {
	        		layout.setExpandBarPosition(y - layout.mYDelta);
	        	}
	    		break;
        }
        
        // Stops parents from intercepting, and returning true keeps the whole touch stream here.
        layout.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
