/*
 * When a touch on the second pen type scroll view lifts and the view has scrolled past the density
 * value for 55, an animated scroll starts from the current position back to that value.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout2$49 implements View.OnTouchListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$49(SpenSettingPenLayout2 outerArg) {
        this.layout = outerArg;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && this.layout.mPenTypeHorizontalScrollView2.getScrollX() > this.layout.mDrawableImg.getIntValueAppliedDensity(55.0f)) {
            this.layout.playScrollAnimation(10, this.layout.mPenTypeHorizontalScrollView2.getScrollX(), this.layout.mDrawableImg.getIntValueAppliedDensity(55.0f));
        }
        // Returning false lets the scroll view still handle the touch itself.
        return false;
    }
}
