/*
 * Gesture callbacks for the panel drag; only onDown and onLongPress do work. onDown refreshes the
 * movable rect and records how far the touch is from the panel's margins. The move touch listener
 * later subtracts that offset. onLongPress arms dragging by setting mMoveSettingLayout and hiding
 * both indicators. On the first long press only, it also buzzes and computes the margins.
 */
package com.samsung.android.sdk.pen.settingui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class SpenSettingEraserMoveGestureListener implements GestureDetector.OnGestureListener {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserMoveGestureListener(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (eraserLayout.mNeedCalculateMargin) {
            int[] location = new int[2];
            eraserLayout.mCanvasLayout.getLocationOnScreen(location);
            // The margin is the raw position minus the canvas's screen position minus the local
            // touch offset. For example, raw x 500, canvas at 100 and local x 30 give 370.
            eraserLayout.mLeftMargin = (int) (e.getRawX() - location[0] - e.getX());
            eraserLayout.mTopMargin = (int) (e.getRawY() - location[1] - e.getY());
            eraserLayout.getRootView().getLocationOnScreen(location);
            eraserLayout.mNeedCalculateMargin = false;
        }
        // Haptic feedback is played only on the first long press.
        if (eraserLayout.mFirstLongPress) {
            eraserLayout.mTitleLayout.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            eraserLayout.mFirstLongPress = false;
        }
        Rect re = eraserLayout.getMovableRect();
        eraserLayout.mMovableRect.set(re);
        eraserLayout.mMoveSettingLayout = true;
        eraserLayout.mIndicator.setVisibility(View.GONE);
        eraserLayout.mRightIndicator.setVisibility(View.GONE);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        eraserLayout.mMovableRect.set(eraserLayout.getMovableRect());
        int x = (int) e.getRawX();
        int y = (int) e.getRawY();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) eraserLayout.getLayoutParams();
        eraserLayout.mXDelta = x - layoutParams.leftMargin;
        eraserLayout.mYDelta = y - layoutParams.topMargin;
        // Returning true on down makes the detector keep receiving the rest of the gesture.
        return true;
    }
}
