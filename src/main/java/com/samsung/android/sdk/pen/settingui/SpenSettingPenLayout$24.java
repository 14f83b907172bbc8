/*
 * Gesture callbacks for moving the whole panel. onDown caches the movable bounds and the finger's
 * offset from the panel's own margins. onLongPress puts the panel in move mode by setting
 * mMoveSettingLayout and hiding both indicators. While mNeedCalculateMargin is set, it first
 * measures the panel's offset inside mCanvasLayout and clears the flag, and mFirstLongPress gates
 * a single haptic tick. The remaining callbacks return false.
 */
package com.samsung.android.sdk.pen.settingui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class SpenSettingPenLayout$24 implements GestureDetector.OnGestureListener{
	final SpenSettingPenLayout layout;
	
	SpenSettingPenLayout$24(SpenSettingPenLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (layout.mNeedCalculateMargin) {
			int[] locationCanvas = new int[2];
			layout.mCanvasLayout.getLocationOnScreen(locationCanvas);
			// Raw position minus the canvas's screen position minus the touch's position within
			// the view gives the view's offset in the canvas; raw x 300, canvas at 100 and local x
			// 20 give 180.
			layout.mLeftMargin = Math.round(
					(e.getRawX() - locationCanvas[0]) - e.getX());
			layout.mTopMargin = Math.round(
					(e.getRawY() - locationCanvas[1]) - e.getY());

			int[] location = new int[2];
			layout.getRootView().getLocationOnScreen(location);
			layout.mNeedCalculateMargin = false;
		}
		if (layout.mFirstLongPress) {
			layout.mTitleLayout.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
			layout.mFirstLongPress = false;
		}
		Rect layoutRect = layout.getMovableRect();
		layout.mMovableRect.set(layoutRect);
		layout.mMoveSettingLayout = true;
		layout.mIndicator.setVisibility(View.GONE);
		layout.mRightIndicator.setVisibility(View.GONE);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		layout.mMovableRect.set(layout.getMovableRect());
		final int x = Math.round(e.getRawX());
		final int y = Math.round(e.getRawY());

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
		layout.mXDelta = x - layoutParams.leftMargin;
		layout.mYDelta = y - layoutParams.topMargin;
		return true;
	}
}
