/*
 * Keeps the panel placed across layout changes. It refreshes mMovableRect first. After a rotation
 * it either calls rotatePosition or reapplies mLastSetPosition; otherwise it rechecks the position
 * when mNeedRecalculateRotate asks. A layout request is then posted.
 */
package com.samsung.android.sdk.pen.settingui;

import android.os.Handler;
import android.view.View;

class SpenSettingPenLayout$31 implements View.OnLayoutChangeListener {
	final SpenSettingPenLayout layout;
	
	SpenSettingPenLayout$31(SpenSettingPenLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		try {
			layout.mMovableRect.set(layout.getMovableRect());
			// While hidden, a pending rotation is only moved into mIsRotated2, and no layout is
			// requested.
			if (layout.getVisibility() == View.GONE) {
				if (layout.mIsRotated) {
					layout.mIsRotated = false;
					layout.mIsRotated2 = true;
				}
				return;
			}
			if (!layout.mIsRotated && layout.mIsRotated2) {
				layout.mIsRotated2 = false;
			}
			if (layout.mIsRotated) {
				if (layout.mNeedRotateWhenSetPosition) {
					layout.rotatePosition();
				} else {
					layout.setPosition(layout.mLastSetPosition[0], layout.mLastSetPosition[1]);
				}
				layout.mIsRotated = false;
				layout.mIsRotated2 = true;
				layout.mOldMovableRect.set(layout.getMovableRect());
			} else if(layout.mNeedRecalculateRotate){
				layout.checkPosition();
			}
			new Handler().post(new SpenSettingPenLayout$31$1(this));
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}
}
