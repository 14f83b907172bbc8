/*
 * When the finger lifts and five or more pens exist, animates the pen type scroll view back inside
 * its limits. The touch is never consumed.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout$29 implements View.OnTouchListener {
	final SpenSettingPenLayout layout;
	
	SpenSettingPenLayout$29(SpenSettingPenLayout layout) {
		this.layout = layout;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (layout.mNumberOfPenExist >= 5) {
				// The right limit grows by 44 density-scaled units per pen beyond five, so seven
				// pens give (7-5)*44 = 88 before scaling; the left limit is 5 scaled units plus 2
				// pixels.
				int xPosition = (layout.mNumberOfPenExist - 5) * 44;
				if (layout.mPenTypeHorizontalScrollView2.getScrollX() > layout.mDrawableImg.getIntValueAppliedDensity(xPosition)) {
					layout.playScrollAnimation(8, layout.mPenTypeHorizontalScrollView2.getScrollX(),
							layout.mDrawableImg.getIntValueAppliedDensity(xPosition));
				} else if (layout.mPenTypeHorizontalScrollView2.getScrollX() < layout.mDrawableImg.getIntValueAppliedDensity(5.0f) + 2) {
					layout.playScrollAnimation(8, layout.mPenTypeHorizontalScrollView2.getScrollX(),
							layout.mDrawableImg.getIntValueAppliedDensity(5.0f) + 2);
				}
			}
		}
		return false;
	}
}
