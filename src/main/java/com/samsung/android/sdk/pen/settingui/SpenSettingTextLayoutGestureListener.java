/*
 * Handles the gestures that move the text settings view. A down records the touch offset from the
 * view's margins. A long press computes the view's offset inside the canvas layout once and then
 * switches the layout into move mode, hiding both indicators. Fling, scroll and single tap are
 * left unhandled.
 */
package com.samsung.android.sdk.pen.settingui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Text settings view gesture listener
 * @hide
 */
class SpenSettingTextLayoutGestureListener implements GestureDetector.OnGestureListener {
	SpenSettingTextLayout layout;
	/**
	 * Constructor
	 * @param text settings view
	 */
	SpenSettingTextLayoutGestureListener(SpenSettingTextLayout text) {
		layout = text;
	};
	
	@Override
	public boolean onDown(MotionEvent event) {
		layout.mMovableRect.set(layout.getMovableRect());
		int x = Math.round(event.getRawX());
		int y = Math.round(event.getRawY());

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout
				.getLayoutParams();
		// Stores the offset between the raw touch point and the current margin; for example, raw x
		// 400 with a left margin of 150 stores 250. The cast above throws if the layout params are
		// not margin params.
		layout.mXDelta = x - params.leftMargin;
		layout.mYDelta = y - params.topMargin;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		// Compute the offset of this view from the canvas layout
		if (layout.mNeedCalculateMargin == true) {
			int[] xy = new int[2];
			layout.mCanvasLayout.getLocationOnScreen(xy);
			// Screen x of the touch, minus the canvas layout's screen x, minus the touch x inside
			// this view, gives this view's left edge relative to the canvas layout; for example,
			// 500 - 100 - 50 = 350.
			layout.mLeftMargin = Math.round(event.getRawX() - xy[0]
					- event.getX());
			layout.mTopMargin = Math.round(event.getRawY() - xy[1]
					- event.getY());
			int[] xy1 = new int[2];
			layout.getRootView().getLocationOnScreen(xy1);

			layout.mNeedCalculateMargin = false;
		}

		// Haptic feedback is given only while mFirstLongPress is true, and the flag is cleared
		// right after.
		if (layout.mFirstLongPress == true) {
			layout.mTitleLayout.performHapticFeedback(
					HapticFeedbackConstants.VIRTUAL_KEY);
			layout.mFirstLongPress = false;
		}
		Rect rect = layout.getMovableRect();
		layout.mMovableRect.set(rect);
		layout.mMoveSettingLayout = true;
		layout.mIndicator.setVisibility(View.GONE);
		layout.mRightIndicator.setVisibility(View.GONE);
		return;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
}
