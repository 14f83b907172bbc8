/*
 * Drags the eraser settings panel across the canvas. Each event goes to the layout's gesture
 * detector first. A long press there sets mMoveSettingLayout, and onDown records the grab offset
 * in mXDelta and mYDelta. Events the detector does not consume then move the panel by rewriting
 * its margins, clamped inside the canvas. Lifting the finger after a drag reports onMoved to the
 * action listener.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class SpenSettingEraserLayoutMoveListener implements View.OnTouchListener {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserLayoutMoveListener(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only events the detector leaves unconsumed, or every event when there is no detector,
        // are handled here.
        if (eraserLayout.mGestureDetector == null || !eraserLayout.mGestureDetector.onTouchEvent(event)) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            ViewGroup.MarginLayoutParams layoutParams;
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (eraserLayout.mMoveSettingLayout && eraserLayout.mActionListener != null) {
                        eraserLayout.mActionListener.onMoved();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (eraserLayout.mMoveSettingLayout) {
                        // Subtracting the offset recorded on down keeps the finger on the same
                        // spot of the panel. For example, down at raw x 140 with leftMargin 100
                        // gives a delta of 40, so moving to raw x 300 gives left 260.
                        x -= eraserLayout.mXDelta;
                        y -= eraserLayout.mYDelta;
                        int destLeft = x >= 0 ? x : 0;
                        int destTop = y >= 0 ? y : 0;
                        // The right edge stays 2 px inside the canvas width, while the bottom is
                        // limited by the movable rect's height. With a canvas 800 wide and a panel
                        // 300 wide, left is capped at 498.
                        if (destLeft > (eraserLayout.mCanvasLayout.getWidth() - eraserLayout.getWidth()) - 2) {
                            destLeft = (eraserLayout.mCanvasLayout.getWidth() - eraserLayout.getWidth()) - 2;
                        }
                        if (destTop > eraserLayout.mMovableRect.height() - eraserLayout.getHeight()) {
                            destTop = eraserLayout.mMovableRect.height() - eraserLayout.getHeight();
                        }
                        // Clamping to zero again covers a panel larger than the area, where the
                        // caps above turn negative.
                        x = destLeft >= 0 ? destLeft : 0;
                        y = destTop >= 0 ? destTop : 0;
                        layoutParams = (ViewGroup.MarginLayoutParams) eraserLayout.getLayoutParams();
                        layoutParams.leftMargin = x;
                        layoutParams.topMargin = y;
                        eraserLayout.setLayoutParams(layoutParams);
                        break;
                    }
                    break;
            }
            // Stops parent views from intercepting the drag.
            eraserLayout.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
