/*
 * Reacts to layout changes of the eraser settings layout. It first refreshes the cached movable
 * area. If the layout is visible, it either repositions after a rotation or checks the current
 * position, then schedules another layout pass. While the layout is hidden, a pending rotation is
 * simply dropped.
 */
package com.samsung.android.sdk.pen.settingui;

import android.os.Handler;
import android.view.View;

class SpenSettingEraserLayoutChangeListener implements View.OnLayoutChangeListener {
    final SpenSettingEraserLayout eraserLayout;

    SpenSettingEraserLayoutChangeListener(SpenSettingEraserLayout eraserLayout) {
        this.eraserLayout = eraserLayout;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            eraserLayout.mMovableRect.set(eraserLayout.getMovableRect());
            if (eraserLayout.getVisibility() == View.GONE) {
                // A rotation seen while hidden is discarded rather than applied later.
                if (eraserLayout.mIsRotated) {
                    eraserLayout.mIsRotated = false;
                }
            } else {
                if (eraserLayout.mIsRotated) {
                    eraserLayout.rotatePosition();
                    eraserLayout.mIsRotated = false;
                } else {
                    eraserLayout.checkPosition();
                }
                // Posting defers requestLayout until after the current layout pass has finished.
                new Handler().post(new SpenSettingEraserLayoutChangeRunnable(this));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
